/*
 * Shows the signed-in user's profile: name, attribute, manager name and email from the "garvezo"
 * preferences, the cached profile picture, and the group names from the local database split into
 * member and admin lists. Replacing the picture goes edit icon, camera permission, picker dialog,
 * camera (request 1) or gallery (request 2), crop (request cropRequestCode), then a background
 * upload. A successful upload stores the returned "user_pic" value, downloads that picture and
 * saves it under the "User/Image" external files folder, and loadProfileImage redraws from there.
 * onCreate must run first, since it sets prefs, prefsEditor and the static cookie and token that
 * the upload reads.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import garmevo.infogeonlib.CustomFonts.CustomButtonText;
import garmevo.infogeonlib.POJO.UserGroupBean;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import app.database.LocalDatabase;
import imaging.BitmapSaver;
import utils.AppUtils;
import utils.JsonUtils;
import network.ApiService;
import base.BaseActivity;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.app.ActivityCompat;
import androidx.palette.graphics.Palette;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfileActivity extends BaseActivity {
    /**
     * Created in onCreate from prefs. The upload task also commits through it from its background
     * thread.
     */
    SharedPreferences.Editor prefsEditor;
    Toolbar toolbar;
    CustomButtonText changePasswordButton;
    LocalDatabase database;
    ErrorReporter tracker;
    CircleImageView profileImage;
    /**
     * Static, so they are shared by every instance. They are refreshed from
     * AppUtils.getSessionHeaders on each onCreate and passed to ApiService.uploadProfilePicture.
     */
    private static String cookie, token;
    private ImageView editImageIcon;
    /**
     * Must differ from 1 (camera) and 2 (gallery), because onActivityResult tells the three
     * results apart by request code alone.
     */
    private static int cropRequestCode = 3;
    private SharedPreferences prefs;
    /**
     * Shown just before uploadProfileImage starts and cancelled in its onPostExecute. It stays
     * null if no upload was ever started.
     */
    SweetAlertDialog progressDialog;
    private TextView attributeText, cmNameText, emailText;

    CollapsingToolbarLayout collapsingToolbar;

    AppBarLayout appBar;

    /**
     * Fills the header from values cached in the "garvezo" preferences. Missing names give a
     * title of a single space.
     */
    private void loadUserDetails() {
        try {
            // With first_name "Ann" and no last_name the title is "Ann " because the space is
            // always inserted.
            String fullName = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");
            String emailId = prefs.getString("email_id", "");
            String cmName = prefs.getString("cm_name", "");
            String attributeName = prefs.getString("attribute_name", "");
            String attributeOption = prefs.getString("attribute_option", "");
            String attributeValue = prefs.getString("attribute_value", "");
            // Stays empty unless one of the two branches below finishes, so the attribute line is
            // blank on any failure.
            String attributeString = "";
            try {
                // An empty attribute_name makes charAt(0) throw. The inner catch then leaves
                // attributeString empty, and the outer block still fills the name, email and
                // picture.
                char atr_Name_Char = attributeName.charAt(0);
                attributeName = Character.toUpperCase(atr_Name_Char) + attributeName.substring(1);
                // The name is capitalised before this test, and equalsIgnoreCase still matches it
                // against "null". For example, name "grade" and option "senior" give "Grade:
                // Senior".
                if (!attributeName.equalsIgnoreCase("null") && !attributeOption.isEmpty() && !attributeOption.equalsIgnoreCase("null")) {
                    char atr_Option_Char = attributeOption.charAt(0);
                    attributeOption = Character.toUpperCase(atr_Option_Char) + attributeOption.substring(1);
                    attributeString = attributeName + ": " + attributeOption;
                } else if (!attributeName.equalsIgnoreCase("null")) {
                    char atr_value_Char = attributeValue.charAt(0);
                    attributeValue = Character.toUpperCase(atr_value_Char) + attributeValue.substring(1);
                    attributeString = attributeName + ": " + attributeValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collapsingToolbar.setTitle(fullName);
            attributeText.setText(attributeString);
            cmNameText.setText(cmName);
            emailText.setText(emailId);
            loadProfileImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an external crop activity on picUri with a 1:1 aspect. Because "return-data" is true,
     * the result comes back as a bitmap in the "data" extra, which onActivityResult reads under
     * cropRequestCode.
     */
    private void cropImage(Uri picUri) {
        // call the standard crop action intent (the user device may not
        // support it)
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y

            cropIntent.putExtra("outputX", 260);
            cropIntent.putExtra("outputY", 250);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, cropRequestCode);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            AppUtils.showAlert(UserProfileActivity.this, getResources().getString(R.string.inf_toast_cropimage),
                    getString(R.string.inf_error_try_later));
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with camera, gallery and
     * cancel rows. Each row dismisses the dialog after it acts.
     */
    private void showImagePickerDialog() {
        final Dialog dialog = new Dialog(UserProfileActivity.this, R.style.DesignDemo_BottomSheetDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clears the dim flag so the profile behind the sheet is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.j_dilaog_take_new_photo);
        dialog.setCancelable(true);
        dialog.setTitle(getResources().getString(R.string.inf_title_chooseImage));
        LinearLayout layoutCamera = (LinearLayout) dialog.findViewById(R.id.ll_camera);
        LinearLayout layoutGallery = (LinearLayout) dialog.findViewById(R.id.ll_gallery);
        LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.cancel_option);
        View fullView = dialog.findViewById(R.id.View_full);
        // The cancel row and its divider are forced visible because the shared dialog layout may
        // hide them.
        layoutCancel.setVisibility(View.VISIBLE);
        fullView.setVisibility(View.VISIBLE);
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) dialog.findViewById(R.id.tvGallery);
        tvCamera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera, 0, 0, 0);
        tvGallery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gallery, 0, 0, 0);
        layoutCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The camera writes its picture to temp.jpg in the external storage root, and
                    // onActivityResult request 1 looks that file up by the same name.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs even when no camera app exists and the exception was only logged, so the
                // dialog never stays open.
                dialog.dismiss();
            }

        });
        layoutGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The gallery returns the chosen image's Uri in the result intent's data, which
                // request 2 passes to cropImage.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        layoutCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Decodes the picture stored at User/Image/<uid> under the external files folder. If the file
     * is missing, the current image view is left as it is. Every exception is swallowed, so a bad
     * file never stops the header from loading.
     */
    private void loadProfileImage() {
        try {
            File imageFile = new File(getExternalFilesDir("User") + File.separator + "Image" + File.separator + prefs.getString("uid", ""));
            if (imageFile.exists()) {
                String path = imageFile.getPath();
                System.out.println("path>>"+path);
                // Requests a collection before decoding a possibly large bitmap on the main
                // thread.
                System.gc();
                Bitmap image = BitmapFactory.decodeFile(path);
                if (image != null) {
                    profileImage.setImageBitmap(image);

                    // tint the collapsing toolbar with colours taken from the profile picture
                    Palette.from(image)
                            .generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    int defaultStatusBarColor = getResources().getColor(R.color.black);
                                    int defaultToolbarColor = getResources().getColor(R.color.white_color);
                                    // Each palette getter returns the given default when the
                                    // picture has no matching swatch: white for the scrim, black
                                    // for the status bar.
                                    collapsingToolbar.setContentScrimColor(palette.getMutedColor(defaultToolbarColor));
                                    collapsingToolbar.setStatusBarScrimColor(palette.getDarkMutedColor(defaultStatusBarColor));
                                }
                            });
                }else {
                    System.out.println("user bitmap null");
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Uploads on a background task and reports "TRUE" or "FALSE" to onPostExecute. The picture
     * download in saveProfileImage also runs inside doInBackground, because it blocks until Glide
     * finishes.
     */
    private void uploadProfileImage(Bitmap bitmapCroppedImage) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // "FALSE" is kept for any non-200 status, a short response or an exception.
                String uploadResponse = "FALSE";
                try {
                    String imageString = AppUtils.encodeBitmap(bitmapCroppedImage);
                    String extension = "png";
                    // Sends the bitmap encoded as a string with extension "png", plus the session
                    // cookie and token captured in onCreate.
                    String response = ApiService.uploadProfilePicture(imageString, extension, cookie, token);
                    // The HTTP status is read as text from ApiService after the call. The response
                    // must also be longer than 7 characters, so an 8-character body is the
                    // shortest one accepted.
                    if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        if (response.length() > 7) {
                            uploadResponse = "TRUE";
                            System.out.println("Profile Response>>" + response);
                            String imageName = JsonUtils.getValue(response, "user_pic");
                            // commit() writes synchronously, so the next line reads the new
                            // "user_pic" back from prefs and not the old one.
                            prefsEditor.putString("user_pic", imageName).commit();
                            // saveProfileImage handles its own failures, so the result stays
                            // "TRUE" even if the download fails.
                            saveProfileImage(prefs.getString("uid", ""), prefs.getString("user_pic", ""));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are sent to the tracker as non-fatal, with the thread name and
                    // exception.
                    ErrorInfo errorInfo = new ErrorInfo(getApplicationContext(), null);
                    tracker.send(new ErrorReportBuilder().setDescription(errorInfo
                            .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }

                return uploadResponse;
            }

            @Override
            protected void onPostExecute(final String result) {
                // Any value other than "FALSE" counts as success.
                if (!result.equalsIgnoreCase("FALSE")) {

                    System.out.println("IMAGE UPLOADED SUCCESSFULLY");
                    // Flags the change in prefs for whatever screen reads "is_profile_changed".
                    prefsEditor.putBoolean("is_profile_changed", true).commit();

                    Thread timer = new Thread() {
                        public void run() {
                            try {
                                int waited = 0;
                                // Sleeps in 100 ms steps until 4000 ms have passed, that is 40
                                // steps, on its own thread, so the UI thread is not blocked.
                                while (waited < 4000) {
                                    sleep(100);
                                    waited += 100;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    timer.start();
                    // Redraws from the file that saveProfileImage wrote during doInBackground.
                    loadProfileImage();
                } else {
                    AppUtils.showAlert(UserProfileActivity.this, getResources().getString(R.string.inf_err_toastupload_error), getString(R.string.inf_error_try_later));
                }
                // Runs after success and after failure, so the non-cancelable progress dialog is
                // always closed.
                if (progressDialog != null)
                    progressDialog.cancel();
            }

        }.execute(null, null, null);
    }

    /**
     * Fetches imageUrl with Glide's blocking submit().get(), so it must run off the main thread.
     * It hands the bitmap to BitmapSaver for the User/Image folder under the user id. A null or
     * empty URL does nothing, and any failure is logged under "PR_LE" without being rethrown.
     */
    public void saveProfileImage(final String userid, String imageUrl) {
        try {
            if (imageUrl != null && !imageUrl.equals("")) {
                Bitmap m = Glide.with(getApplicationContext()).asBitmap().load(imageUrl).submit().get();
                if (m != null) {
                    File Dir = new File(getExternalFilesDir("User"), "/Image");
                    new BitmapSaver().save(Dir, userid, m);
                }
            }
        } catch (Exception e) {
            Log.e("PR_LE", "Error While downloading  Profile Image");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through silently, and the user can simply start again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // f starts as the storage root and is replaced by the temp.jpg entry when the
                    // scan finds it.
                    File f = new File(Environment.getExternalStorageDirectory().toString());
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }
                    if (f.exists()) {
                        Uri picUri = Uri.fromFile(f);
                        cropImage(picUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 2) {
                try {
                    Uri picUri = data.getData();
                    cropImage(picUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == cropRequestCode) {
                try {
                    Bundle extras = data.getExtras();
                    Bitmap bitmapCroppedImage = extras.getParcelable("data");
                    if (bitmapCroppedImage != null) {
                        // Connectivity is checked before the progress dialog appears. When
                        // offline, only a warning is shown and nothing is uploaded.
                        boolean isConnectedToNetwork = AppUtils.isNetworkAvailable(this);
                        if (isConnectedToNetwork) {
                            progressDialog = new SweetAlertDialog(this, 5);
                            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                            progressDialog.setTitleText(getResources().getString(R.string.inf_title_profileimage_upload));

                            // Not cancelable, so it stays up until onPostExecute cancels it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            uploadProfileImage(bitmapCroppedImage);
                        } else {
                            AppUtils.showAlert(this, getResources().getString(R.string.inf_title_warning),
                                    getString(R.string.inf_msg_intenetconnection));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade transition as this screen closes, for both the system back key and the
        // toolbar home arrow.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


    }

    /**
     * Views and prefs are bound before loadUserDetails because it writes into them. The session
     * headers are read here so that a later upload has them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_activity_user_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        attributeText = (TextView) findViewById(R.id.attribute_text);
        cmNameText = (TextView) findViewById(R.id.cm_name_text);
        emailText = (TextView) findViewById(R.id.email_id_text);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        editImageIcon = (ImageView) findViewById(R.id.edit_icon);
        changePasswordButton = (CustomButtonText) findViewById(R.id.pwd_chg_lbl);
        database = new LocalDatabase(this);

        prefs = getSharedPreferences("garvezo", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Replaces the VM policy with an empty one, which turns off the file Uri exposure check.
        // Without it, the Uri.fromFile values sent to the camera and crop intents would throw
        // FileUriExposedException on newer Android versions.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.secondary_text_color));

        HashMap<String, String> headers = AppUtils.getSessionHeaders(this);
        cookie = headers.get("Cookie");
        token = headers.get("token");
        loadUserDetails();

        // A group admin value of 0 puts the name in the member list, and any other value puts it
        // in the admin list, despite the key and value list names.
        List<UserGroupBean> userGroups = database.getUserGroups(-1);
        List<String> groupKeyList = new ArrayList<>();
        List<String> groupValueList = new ArrayList<>();
        for (UserGroupBean objGroup : userGroups) {
            if (objGroup.getGroupAdmin() == 0) {
                groupValueList.add(objGroup.getGroupName());
            } else {
                groupKeyList.add(objGroup.getGroupName());
            }
        }
        // The adapters only inflate j_list_item rows. Each row is added straight to a
        // LinearLayout, so every group row is built at once and none are recycled.
        ArrayAdapter<String> listGroupAdapter = new ArrayAdapter<>(this, R.layout.j_list_item, R.id.list_item_text_name,
                groupValueList.toArray(new String[groupValueList.size()]));
        ArrayAdapter<String> listAdminGroupAdapter = new ArrayAdapter<>(this, R.layout.j_list_item, R.id.list_item_text_name,
                groupKeyList.toArray(new String[groupKeyList.size()]));

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_user_grp);
        LinearLayout llAdmin = (LinearLayout) findViewById(R.id.ll_admin_grp);
        for (int i = 0; i < listGroupAdapter.getCount(); i++) {
            ll.addView(listGroupAdapter.getView(i, null, null), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        for (int i = 0; i < listAdminGroupAdapter.getCount(); i++) {
            llAdmin.addView(listAdminGroupAdapter.getView(i, null, null), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        changePasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(UserProfileActivity.this, ForgotPassword.class);
                startActivity(in);
            }
        });

        editImageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is required before the picker is shown. Request code 1 is
                // matched again in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(UserProfileActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.CAMERA}
                            , 1);
                } else {
                    showImagePickerDialog();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow reuses onBackPressed to get the same fade. true is returned for every
        // item, so no item reaches the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] Permission, int[] grantResults) {
        // An empty result (an interrupted request) is ignored. A denial shows nothing, and the
        // user must tap the icon again.
        if (grantResults.length > 0) {
            if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePickerDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items here.
        return true;
    }
}
