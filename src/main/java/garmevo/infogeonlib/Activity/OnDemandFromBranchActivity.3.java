package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import app.res.ResourceIds;
import utils.AppUtils;
import listeners.ResultListeners.ActionListener;
import c.c_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import w.a_2;
import x6.b_2;
import x6.d_2;
import x6.f_2;
import x6.g_2;
import x6.l_2;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import org.json.JSONObject;

/**
 * Form screen that launches camera, gallery, audio and video actions for numbered fields and
 * tracks the device location.
 */
public class OnDemandFromBranchActivity extends c_2 implements View.OnClickListener, ActionListener {

    /**
     * Activity-result request codes are 100, 250 and 400. The permission request codes 2, 3, 4 and
     * 5 each map to one action.
     */
    private final int GALLERY_REQ_CODE2 = 250;
    private int selectedIndex = -1;
    private int editIndex = -1;
    private ImageView activeImage = null;
    private String audioPath = "";
    private final int AUDIO_PERMISSION_CODE = 4;
    JSONObject formConfig;
    Integer currentFieldId;
    private l_2 settingsClient;
    private LocationRequest locationRequest;
    private g_2 settingsRequest;
    private b_2 fusedLocationClient;
    private d_2 locationCallback;
     private final int PERMISSION_CODE = 2;
    private final int FILE_PERMISSION_CODE = 3;
    private final int GALLERY_REQUEST_CODE2 = 5;
    private final int GALLERY_REQ_CODE3 = 400;
    public MediaRecorder mediaRecorder;
    private String locationTime;
    ImageView imagePreview;
    LinearLayout containerLayout;
    AlertDialog alertDialog;
    LinkedHashMap<Integer, String> photoPaths;
    Uri imageUri;
    private String currentValue;
    private String currentLabel;
    private int currentPosition;
    private final Handler handler = new Handler();
    String photoPath = "";
    int fieldCounter = 0;
    int itemCounter = 0;


    private void checkLocationSettings() {
        fusedLocationClient = f_2.a(this);
        settingsClient = f_2.b(this);

        // Each location result replaces lastLocation, stamps locationTime in the device's default
        // time format, then calls updateLocation.
        locationCallback = new d_2() {
            @Override
            public void b(LocationResult locationResult) {
                super.b(locationResult);
                lastLocation = locationResult.getLastLocation();
                locationTime = DateFormat.getTimeInstance().format(new Date());
                 updateLocation();
            }
        };

        locationRequest = new LocationRequest();
        locationRequest.H(1000L);
        locationRequest.G(1000L);
        locationRequest.I(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from the location request configured above, so that
        // request must be set up first.
        g_2.a_2 builder = new g_2.a_2();
        builder.a(locationRequest);
        settingsRequest = builder.b();
    }


    // Starts the camera, gallery, audio or video action for a form field, asking for permissions first.
    private void handleFieldResult(int resultCode, int fieldId, String type, ImageView imageView) {
        Intent intent;
        // Only result codes 1 to 4 do anything; any other value falls through with no action.
        switch (resultCode) {
            case 1: // camera
                // When permission is missing, the field id and type are stored so the permission
                // result can resume the action. Nothing is launched in this call.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    editIndex = fieldId;
                    audioPath = type;
                    a_2.p(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE);
                } else {
                    try {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = OnDemandFromBranchActivity.this.createImageFile(1, type);
                        // The authority must match a FileProvider declared as
                        // "<package>.provider". A mismatch throws inside this try and is only
                        // logged.
                        this.imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        // This runs after createImageFile, so it stores whatever photoPath holds
                        // once that call returns.
                        this.photoPaths.put(fieldId, this.photoPath);
                        // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the camera
                        // app use the content URI.
                        intent.addFlags(1);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2: // image gallery
                // Unlike the camera branch, the field is recorded even when permission is already
                // granted.
                editIndex = fieldId;
                audioPath = type;
                // From Android 13, image access needs READ_MEDIA_IMAGES; older versions check
                // READ_EXTERNAL_STORAGE instead. Both request paths return without opening the
                // gallery.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Image Test1>>");
                    a_2.p(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSION_CODE);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    a_2.p(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA,  android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSION_CODE);
                } else {
                    Intent gi = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gi, GALLERY_REQ_CODE2);
                }
                break;

            case 3: // audio
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    editIndex = fieldId;

                     audioPath = type;
                    // Only the audio path keeps the target view, because the recording dialog
                    // needs it again after the permission is granted.
                    activeImage = imageView;
                    a_2.p(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);
                } else {
                    showAudioDialog(fieldId, type, imageView);
                }
                break;

            case 4: // video gallery
                // Video uses selectedIndex rather than editIndex.
                selectedIndex = fieldId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    // GALLERY_REQUEST_CODE2 (5) is a permission code, while GALLERY_REQ_CODE3
                    // (400) below is the activity-result code.
                    a_2.p(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE2);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    a_2.p(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE2);
                } else {
                    this.selectedIndex = fieldId;
                    Intent gi = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gi, GALLERY_REQ_CODE3);
                }
                break;
        }
    }
private Location lastLocation;

    private void requestLastLocation() {
        // Any denial shows a message and closes the screen, so this activity never runs without
        // fine location.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // After a permanent denial the system dialog no longer appears, so the
                            // settings page is the only route to grant it.
                            openAppSettings();
                            AppUtils.showMessage(OnDemandFromBranchActivity.this, getResources().getString(ResourceIds.location_permission_denied));
                            finish();
                       } else {
                            AppUtils.showMessage(OnDemandFromBranchActivity.this, getResources().getString(ResourceIds.location_permission_denied));
                            finish();
                       }
                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        checkLocationSettings2();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing goes straight to the system dialog with no custom rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details page opens for this fixed package name.
        Uri uri = Uri.fromParts("package", "garmevo.infogeonlib", null);
        intent.setData(uri);
        // NEW_TASK lets the settings page outlive this activity, which finish() closes right
        // after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
