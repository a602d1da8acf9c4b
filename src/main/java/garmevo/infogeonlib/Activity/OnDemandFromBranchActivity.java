/*
 * Runs one on-demand webform as a questionnaire split into pages. Field definitions and select
 * options come from LocalDatabase, or are first fetched from the server and parsed into it, and
 * rows are drawn into formLayout page by page. A page ends at the first field that has a branching
 * rule in formConfig. The clear button runs clearVideo, which checks the visible rows, copies
 * answers into reportData and answerJson, follows branching rules and then draws the next page or
 * shows the submit confirmation. Confirming stores the submission and its points locally, then a
 * worker thread uploads each media file to S3, registers it with the API and, once all are done,
 * posts the report. A draft is saved on every pause until then, and the first fused location fix
 * with a non-zero latitude enables the submit button.
 */
package garmevo.infogeonlib.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.core.content.ContextCompat;
import network.ApiService;
import base.BaseActivity;
import broadcast.BroadcastHelper;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import analytics.ErrorInfo;
import app.database.LocalDatabase;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import res.StringRes;
import utils.AppUtils;
import utils.ResultCallback;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import com.amazonaws.services.s3.AmazonS3;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import androidx.fragment.app.DialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;
import ui.ViewHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import com.google.android.gms.location.LocationResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.location.LocationServices;
import java.text.DateFormat;
import java.util.Date;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;
import garmevo.infogeonlib.R;
import state.FormState;
import util.ActivityEventListener;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.commons.io.FileUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.common.api.ApiException;
import garmevo.infogeonlib.POJO.WebformReportBean;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import session.FormSession;
import utils.JsonUtils;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import app.res.AppResources;
import com.google.android.material.snackbar.Snackbar;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.zxing.integration.android.IntentResult;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import androidx.appcompat.app.ActionBar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.DatePicker;
import android.widget.TimePicker;
import app.res.Drawables;
import app.res.Style;
import compression.VideoCompressor;

/**
 * The onClick this class implements only reads the view id, and the connection callbacks only
 * print. State lives in instance fields shared by the UI callbacks, the AsyncTasks and the upload
 * thread, plus static maps that the picker fragments write.
 */
public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Tag for the Log calls made while starting and stopping fused location updates.
     */
    private static final String logTag = OnDemandFromBranchActivity.class.getSimpleName();

    /**
     * Handler that reruns progressRunnable every 500 ms while a recording plays. updateProgress
     * and stopPlayback both remove pending callbacks from it first, so only one refresh loop runs
     * at a time.
     */
    private final Handler handler = new Handler();

    /**
     * Preferences file opened in onCreate. uploadMedia reads the uid and cmid values from it to
     * build S3 object keys and upload file names.
     */
    SharedPreferences preferences;
    /**
     * Local store for form fields, select options, drafts, submissions, report rules and point
     * rules. It is created first in onCreate, because almost every later step reads from it.
     */
    LocalDatabase dbHelper;
    Typeface fontFace;
    RelativeLayout rootLayout;

    /**
     * Holds the rows of the page on screen. Each row is a vertical LinearLayout whose child 0 is
     * the label and child 1 the input view. clearVideo relies on that layout when it reads answers
     * back by child position.
     */
    LinearLayout formLayout;
    /**
     * Params for the scan icon inside a barcode row: right-aligned and vertically centred.
     * addFieldRow applies them only when they are not null, and onCreate sets them before any row
     * is drawn.
     */
    RelativeLayout.LayoutParams imageLayoutParams;
    RelativeLayout.LayoutParams cardLayoutParams;
    TableRow.LayoutParams cellParams;
    TableRow.LayoutParams headerCellParams;

    /**
     * Text, number, email and textarea inputs, in the order addFieldRow registered them. saveDraft
     * and buildFormFieldPoints walk reportData and take the next EditText for each text-like
     * entry, so the n-th text-like entry in reportData is read from the n-th EditText here. The
     * back icon handler keeps this list in page order.
     */
    List<EditText> editTexts = new ArrayList<>();
    List<Spinner> spinners = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<ImageButton> imageButtons = new ArrayList<>();
    List<WebView> webViews = new ArrayList<>();
    /**
     * Barcode inputs, added on every draw whatever the indicator. A scan result is written to the
     * entry at pendingRequestCode. saveDraft and the scoring read these inputs in reportData order
     * with their own counter.
     */
    List<EditText> barcodeInputs = new ArrayList<>();
    List<ImageView> imageViews = new ArrayList<>();

    /**
     * For each video field id: the camera icon, the VideoView and the container around it.
     * VideoCompressTask looks them up by selectedIndex to swap the icon for a preview once a video
     * is stored.
     */
    HashMap<Integer, ImageView> photoViews = new HashMap<>();
    HashMap<Integer, VideoView> videoViews = new HashMap<>();
    HashMap<Integer, RelativeLayout> videoContainers = new HashMap<>();
    /**
     * Checked options of checkbox fields: the field id as text mapped to option key and label. A
     * field's entry is dropped when its last box is unchecked, so a present entry holds at least
     * one option. saveDraft stores it as a JSON object of key to label.
     */
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();

    /**
     * Static so the static picker fragments can write it. Maps a field id as text to "HH:mm:ss"
     * from the picker or a draft, to "" when unset, or to the field id itself while a picker is
     * open on an empty value. Because the map is static, values stay in it for the life of the
     * process until they are overwritten or removed.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
    /**
     * Same scheme for dates, stored as year-month-day with zero-padded month and day. The date
     * picker's cancel button writes "" for the field.
     */
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    /**
     * Single-choice spinner selections: the spinner tag, which is the field id, mapped to the
     * chosen position as text. Position 0 is the placeholder, so "0" means nothing chosen, and
     * saveDraft and the scoring skip it.
     */
    static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();
    /**
     * For each single-choice field id, a map that starts with "0" to "0" for the placeholder and
     * then holds each option key and label in list order.
     */
    static LinkedHashMap<String, LinkedHashMap<String, String>> nestedAnswers = new LinkedHashMap<>();

    /**
     * Form fields in database order. currentIndex, activeIndex, selectedIds and the fileNames
     * history all hold indices into this list, and view ids are that index plus one.
     */
    List<WebformBean> fieldBeans;
    /**
     * Select options of all fields. A field's options are found by scanning for its field id, and
     * they keep list order.
     */
    List<WebformKeyValueBean> optionBeans;
    /**
     * Fields whose answers passed the check, appended by clearVideo page after page.
     */
    List<WebformBean> filteredFieldBeans;
    List<WebformKeyValueBean> answerItems;


    /**
     * Maps a photo field id to the absolute path of the taken or picked image. The entry is put
     * before the camera starts, and a cancelled capture removes it again, so a present entry names
     * a file that a capture or pick produced or was started for.
     */
    LinkedHashMap<Integer, String> photoPaths;
    /**
     * Maps a video field id to the stored video: the compressed file when compression worked, or
     * the original path when it did not.
     */
    LinkedHashMap<Integer, String> videoPaths;
    /**
     * Maps a voice field id to a file name stem, not a full path. The recording lives under the
     * media folder, then the form's node id folder, then the stem plus ".mp3", and uploadMedia
     * rebuilds the path from these parts.
     */
    LinkedHashMap<Integer, String> voicePaths;
    /**
     * Draft rows for draftId. buildFirstPage reads the full JSON of the first row into errorJson
     * for prefilling.
     */
    ArrayList<WebformDraftFormBean> draftForms = new ArrayList<>();
    /**
     * Point rules per field id. They are loaded in onCreate and loaded again by
     * buildFormFieldPoints for the form being scored.
     */
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPoints = new LinkedHashMap<>();

    /**
     * Content URI handed to the camera app as its output. onActivityResult treats a null value as
     * a failed capture.
     */
    Uri imageUri;
    /**
     * Report rules for the form: "branching" maps field ids to jump targets and "submissions"
     * holds the daily limit. It is an empty object when the database returns "0" for the form.
     */
    JSONObject formConfig;
    Button submitButton;
    /**
     * The ImageButton of the photo field whose camera or gallery result is pending. The click
     * handlers set it before starting the capture, onActivityResult draws the result into it, and
     * its tag gives the field id on cancel.
     */
    ImageButton cancelButton;
    /**
     * Dismissed in onStop when set.
     */
    ProgressDialog progressDialog;
    /**
     * Analytics tracker from the application. Caught exceptions are sent through it as non-fatal
     * events with a description built from the thread name and the exception.
     */
    ErrorReporter crashReporter;

    ResultCallback formCallback = new ResultCallback() {};

    /**
     * Makes one report entry holding only field id, type and value. Each entry added to or
     * replaced in reportData is built here. Callers either replace the existing entry for the same
     * field by its position or append a new one.
     */
    private WebformReportDataBean createReportBean(Integer fieldId, String fieldType, String fieldValue) {
        WebformReportDataBean bean = new WebformReportDataBean();
        bean.setFieldId(fieldId);
        bean.setFieldType(fieldType);
        bean.setFieldValue(fieldValue);
        return bean;
    }


    static String sessionKey;
    static String backupName;
    int mediaCount = 0;

    /**
     * Starts compression of a video picked from the gallery. The Videos folder under the app's
     * external files directory is created if needed and its path is passed as the target.
     * VideoCompressTask then gets the real output path from the compressor and stores it against
     * selectedIndex, so selectedIndex must still hold this field's id when the task finishes.
     */
    private void fetchVideo(String videoUrl, int videoId) {
        File videoFolder = new File(getExternalFilesDir("Garmevo"), "/Videos");
        // mkdir makes only the last folder level. getExternalFilesDir has already created the
        // folder above it before returning.
        if (!videoFolder.exists()) videoFolder.mkdir();

        String filePrefix = String.valueOf(videoId);
        String fileSuffix = String.valueOf(System.currentTimeMillis() / 1000);

        File downloadedVideoFile = new File(videoFolder.getPath());
        VideoCompressTask compressionTask = new VideoCompressTask();
        // The task runs on the AsyncTask executor. onPreExecute shows a progress dialog that
        // cannot be cancelled, and the result is handled later on the main thread.
        compressionTask.execute(videoUrl, downloadedVideoFile.getPath());
    }


    /**
     * Turns a node response into field and option rows for nodeId. Components sit under
     * webform.components keyed by their numeric id, and that key becomes the field id. Both lists
     * are saved only after every component has parsed. A JSONException anywhere saves nothing and
     * is reported. Other exceptions, such as a non-numeric key or an item line without "|", pass
     * to the caller, which is fetchWebform's background step.
     */
    private void parseWebformJson(String jsonResponse, Integer nodeId) {
        try {
            String componentType;
            List<WebformBean> parsedFieldBeans = new ArrayList<>();
            List<WebformKeyValueBean> parsedOptionBeans = new ArrayList<>();

            // nextValue yields an object, an array or a primitive. Anything but an object is
            // ignored without error, so nothing is saved for it.
            Object parsedValue = new JSONTokener(jsonResponse).nextValue();

            if (parsedValue instanceof JSONObject) {
                JSONObject jsonResponseObject = (JSONObject) parsedValue;
                JSONObject componentsData = jsonResponseObject.getJSONObject("webform").getJSONObject("components");
                Iterator<String> componentKeys = componentsData.keys();
                while (componentKeys.hasNext()) {
                    String componentKey = String.valueOf(componentKeys.next());
                    JSONObject componentData = componentsData.getJSONObject(componentKey);
                    WebformBean webformField = new WebformBean();
                    webformField.setNodeId(nodeId);
                    // A component key that is not a number makes parseInt throw
                    // NumberFormatException, which this method does not catch.
                    webformField.setFieldId(Integer.parseInt(componentKey));
                    webformField.setFieldName(componentData.getString("name"));
                    webformField.setFieldType(componentData.getString("type"));
                    webformField.setDefaultValue(componentData.getString("value"));
                    // getString returns a number as its text, so "required": 1 and "required": "1"
                    // both parse to 1. addFieldRow and clearVideo treat 1 as mandatory. Weight is
                    // read the same way.
                    webformField.setIsMandatory(Integer.parseInt(componentData.getString("required")));
                    webformField.setWeight(Integer.parseInt(componentData.getString("weight")));

                    JSONObject fieldExtra = componentData.getJSONObject("extra");
                    componentType = componentData.getString("type");
                    if (componentType.equalsIgnoreCase("select")) {
                        // Boolean.valueOf is true only for the text "true", in any letter case, so
                        // a flag sent as "1" reads as false. The two flags choose the input: not
                        // multiple and listed gives a spinner, multiple and not listed gives
                        // checkboxes.
                        webformField.setIsMultipleSelect(Boolean.valueOf(fieldExtra.getString("multiple")));
                        webformField.setAsList(Boolean.valueOf(fieldExtra.getString("aslist")));
                        // Items hold one option per line as key|value. For "1|Yes\n2|No" this adds
                        // keys 1 and 2 with labels Yes and No. The checkbox click handler later
                        // uses key minus one as the label's position, so it depends on keys
                        // running 1, 2, 3 in this order.
                        String[] selectItems = fieldExtra.getString("items").trim().split("\n");
                        for (int itemIdx = 0; itemIdx < selectItems.length; itemIdx++) {
                            String[] keyValuePair = selectItems[itemIdx].split("\\|");
                            WebformKeyValueBean optionBean = new WebformKeyValueBean();
                            optionBean.setNid(nodeId);
                            optionBean.setFieldId(Integer.parseInt(componentKey));
                            optionBean.setKey(keyValuePair[0]);
                            // A line without "|" makes keyValuePair[1] throw
                            // ArrayIndexOutOfBoundsException, which ends the parse before anything
                            // is saved.
                            optionBean.setValue(keyValuePair[1]);

                            parsedOptionBeans.add(optionBean);
                        }
                    } else {
                        // Every non-select field gets both flags set to true. The select-specific
                        // checks in addFieldRow and clearVideo test the type first, so for these
                        // fields the values are only stored.
                        webformField.setIsMultipleSelect(true);
                        webformField.setAsList(true);
                    }
                    if (componentType.equalsIgnoreCase("photo")) {
                        // For photo fields the extra "private" number is the camera type.
                        // chooseMedia opens the camera directly when it is 1 and otherwise offers
                        // camera or gallery.
                        webformField.setCameraType(fieldExtra.getInt("private"));
                    } else {
                        webformField.setCameraType(0);
                    }

                    parsedFieldBeans.add(webformField);
                }

                // Fields and options go to the database one after the other. loadWebformFields
                // later copies them into fieldBeans and optionBeans.
                dbHelper.saveFormFields(parsedFieldBeans);
                dbHelper.insertFormFieldValues(parsedOptionBeans);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            crashReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
        }

    }


    /**
     * Fused location objects built by checkLocationSettings, which onResume calls before
     * startLocationUpdates uses them. They stay null while the form has location turned off, and
     * onPause stops updates only when the client exists.
     */
    private FusedLocationProviderClient fusedLocationClient;

    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    /**
     * LocationManager path used by requestLocationUpdates and getLastKnownLatLng, next to the
     * fused one. Both write the same static coordinates.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    private LocationCallback locationCallback;

    private LocationSettingsRequest settingsRequest;

    /**
     * Last fused fix and the time it arrived. updateLocation copies the fix into the static
     * latitude and longitude.
     */
    private Location lastLocation;
    private String locationTime;

    /**
     * Total points of the last scoring run. buildFormFieldPoints sums it over answersArray, and
     * the points dialog shows it cut to an int.
     */
    double distance;



    /**
     * Returns the last known position from the location manager, or null. getBestProvider only
     * checks that some enabled provider offers fine accuracy. The fix itself comes from the
     * network and then the GPS provider, as the gpsEnabled and networkEnabled flags allow.
     * requestLocationUpdates sets those flags, so before that call both are false and the result
     * is null.
     */
    private LatLng getLastKnownLatLng() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        android.location.Criteria criteria = new android.location.Criteria();
        criteria.setAccuracy(android.location.Criteria.ACCURACY_FINE);
        String bestProvider = locationManager.getBestProvider(criteria, true);

        if (bestProvider == null) {
            return null;
        }

        LatLng result = null;
        android.location.Location location = null;

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // When both providers are enabled, the GPS reading replaces the network one. That
            // includes the case where the GPS has no stored fix and returns null.
            if (networkEnabled) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null)
                result = new LatLng(location.getLatitude(), location.getLongitude());
        }

        return result;
    }

    /**
     * Provider states recorded by requestLocationUpdates and read by getLastKnownLatLng.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * The form's node id from the "nid" extra. It names the media subfolder, the draft and
     * submission rows, and the form whose fields, rules and points are loaded.
     */
    private String folderName;
    /**
     * Each run refreshes the seek bar and remaining time. updateProgress reposts this runnable
     * every 500 ms.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Location settings prompt built by initLocationClient. onStop dismisses it.
     */
    Dialog dialog;
    /**
     * Submit confirmation built in onCreate. clearVideo shows it at the end of the form or when a
     * branch target is -1.
     */
    AlertDialog alertDialog;
    /**
     * True once playAudio has loaded and started a file. The play button then resumes instead of
     * reloading, and stopPlayback clears the flag.
     */
    boolean isPlaying;
    TextView titleText, statusText;
    ImageView playButton;
    SeekBar seekBar;
    /**
     * Length of the loaded recording in ms. playAudio sets it and updateProgress subtracts the
     * position from it.
     */
    double durationMs = 0;



    /**
     * Adapter of the spinner drawn last. Each spinner row builds a new one and stores it here.
     */
    private ArrayAdapter<String> adapter;
    private BroadcastHelper broadcastHelper;


    /**
     * Recorder of the open audio dialog. startAudioRecording releases any earlier recorder and
     * makes a new one, stop releases it and sets it to null, and the dialog's dismiss listener
     * releases whatever is left.
     */
    public MediaRecorder recorder;
    /**
     * Player of the open audio dialog. It is created with each dialog and released when the dialog
     * closes.
     */
    public MediaPlayer player;
    /**
     * The previous-page control found under previous_button. It is hidden on the first page and
     * shown once a page passes the check. Clicking it rebuilds the page before.
     */
    ImageView cameraIcon;
    /**
     * Device key joined to field ids in capture file names, as fieldId_deviceId.
     */
    String deviceId;
    /**
     * Customer guid, due date and account name come from the launch intent. They are copied into
     * drafts and submissions, and the due date also finds a recurring draft.
     */
    private String custGuid;
    private String dueDate;
    private String branchName;
    private String groupId;
    /**
     * 1 while the first page is the only one drawn. clearVideo sets it to 0 when it draws another
     * page, and the back icon sets it to 1 again on returning to the first page. When the form
     * ends with the flag at 1, the back icon is hidden.
     */
    int emptyStateFlag = 1;
    private String accountName;
    /**
     * Guid generated in onCreate and sent with every submission made by this activity instance.
     */
    private String guid;

    /**
     * Static fix shared by both location paths and read when a submission is built. updateLocation
     * enables submit only for a latitude other than 0.0.
     */
    static Double latitude;
    /**
     * The chained assignment sets latitude to 0.0 as well, so toString on either value never meets
     * null in saveSubmission and submitForm.
     */
    static Double longitude = latitude = 0.0;
    /**
     * Session cookie and CSRF token from AppUtils.getSessionHeaders. They are sent with the node
     * fetch, the file registrations and the report post.
     */
    private String cookie;
    private String csrfToken;

    /**
     * S3 client built by initCredentials and used by uploadMedia for every media file.
     */
    AmazonS3 s3Client;
    /**
     * Answers as sent to the server. Each field id maps to a JSON array with one value, or, for
     * mandatory checkbox fields, to an object of position to option key. uploadMedia replaces
     * media answers with an array holding the file id the API returned.
     */
    JSONObject answerJson;
    Integer formNodeId;
    /**
     * Row id of this form's draft, 0 when there is none. saveDraft inserts a row on 0 and keeps
     * the new id, later calls update that row, and submitting deletes the row and sets this back
     * to 0.
     */
    private int draftId = 0;
    private int currentIndex2 = 0;
    /**
     * Parsed from the "gps" extra. A value of 1 turns on location handling in onCreate, onResume
     * and the submit check.
     */
    private int currentPage2;
    private int pageTotal;
    /**
     * Point entries built by buildFormFieldPoints and sent as points_data. The array is not
     * cleared between scoring runs.
     */
    JSONArray answersArray = new JSONArray();
    /**
     * The "rdid" extra. findFieldIndex parses it as an int for the submission row.
     */
    private String draftName;
    private static String cacheKey;
    /**
     * 0 until the first fused fix with a non-zero latitude, then 1. While it is 0 and location is
     * mandatory, YES in the confirmation asks for location instead of submitting.
     */
    int currentPage = 0;
    /**
     * True while the audio dialog is recording. The record button toggles it.
     */
    boolean isLoading;
    /**
     * Index in fieldBeans of the field being drawn or checked. After buildFirstPage it points at
     * the first page's last field. clearVideo moves it to the next field or to a branch target, or
     * to fieldBeans.size() at the end of the form.
     */
    private int currentIndex = 0;
    /**
     * Index in barcodeInputs of the input waiting for a scan result, or -1 when none is waiting.
     * It is static, so it keeps its value when the activity is recreated in the same process.
     */
    private static int pendingRequestCode = -1;
    /**
     * File name stem kept across a permission request: for the camera under request code 2 and for
     * the audio dialog under code 4.
     */
    private String audioPath = "";

    /**
     * True until the form is submitted. onPause saves a draft only while it is true.
     */
    private boolean isFirstPage = true;
    private int pageOffset = 0;

    /**
     * Field id kept across a permission request, used by camera code 2 and audio code 4.
     */
    private int editIndex = -1;

    /**
     * Absolute path of the file createImageFile made last. It is saved and restored with the
     * instance state, so a camera result can still be shown after the activity is recreated.
     */
    String photoPath = "";
    /**
     * Mic button kept across the audio permission request, so the dialog can update its icon.
     */
    private ImageView activeImage = null;


    /**
     * Report rules text for the form, or "0" when there are none. onCreate parses it into
     * formConfig.
     */
    private String currentValue = "";

    Handler handler2;

    /**
     * Id of the video field whose gallery pick or compression is in progress.
     */
    private int selectedIndex = -1;
    int answeredCount = 0;
    int skippedCount = 0;
    int editableCount = 0;
    List<WebformReportDataBean> answeredData = new ArrayList<>();


    ProgressDialog progressDialog1;

    int branchCount = 0;
    /**
     * True while the user drags the seek bar. Only then do progress changes seek the player.
     */
    boolean isCompleted;
    /**
     * Index of the field that ended the first page, recorded by buildFirstPage.
     */
    int branchIndex = 0;
    /**
     * Next control. Clicking it runs clearVideo, which checks the page and moves on.
     */
    ImageView clearButton;
    /**
     * Keys of the form "fieldId-optionId" already added to answersArray for checkbox fields. It
     * lives as long as the activity, so repeated scoring adds each pair at most once.
     */
    HashMap<String, JSONObject> jsonCache = new HashMap<>();
    /**
     * fieldBeans indices that have been drawn at least once, without duplicates after the first
     * page.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * One entry per page shown: the page's field ids joined by "-". The NO button and the back
     * icon remove reportData entries listed in the last entry.
     */
    ArrayList<String> keyHistory = new ArrayList<>();
    /**
     * One entry per page shown: the page's fieldBeans indices joined by "-". The back icon
     * rebuilds the page before from the second-to-last entry.
     */
    ArrayList<String> fileNames = new ArrayList<>();
    private long lastActionTime = 0;
    /**
     * currentIndex as it was when clearVideo started. A failed check and the NO button restore it.
     */
    int activeIndex = 0;
    int columnIndex = 0;

    /**
     * Fetches the form definition for nodeId when the database has none, on an AsyncTask.
     * onPostExecute runs on the main thread and, when the fetch worked and fields now exist in the
     * database, fills fieldBeans and draws the first page. That is the first-page path for forms
     * onCreate could not draw.
     */
    private void fetchWebform(Integer nodeId) {
        new AsyncTask<Void, Void, String>() {

            // The network call and database writes run off the main thread, and "" is the failure
            // signal onPostExecute checks. A parse failure still returns the body, and the form is
            // then built only if the database holds its fields.
            @Override
            protected String doInBackground(Void... aVoid) {
                String webformContent;
                try {
                    webformContent = ApiService.getNode(cookie, csrfToken, nodeId);
                    // The status of the call is read afterwards from ApiService.lastStatusCode as
                    // text. Any value other than "200" ends with "".
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return "";
                    }
                    // A body of ten characters or fewer after trimming, such as "[]" or "{}",
                    // counts as no form.
                    if (webformContent.trim().length() <= 10) {
                        return "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    crashReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
                    return "";
                }
                try {
                    parseWebformJson(webformContent, nodeId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    crashReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
                }
                return webformContent;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (!result.equals("") && dbHelper.getFormFields(String.valueOf(nodeId), "").size() > 0) {
                        // loadWebformFields now finds rows, so it starts no second fetch. It
                        // appends them to fieldBeans and optionBeans, which buildFirstPage then
                        // draws.
                        loadWebformFields(String.valueOf(nodeId));
                        buildFirstPage();
                    }
                } catch (Exception ex) {
                    // Exceptions here, such as those raised while drawing rows, are reported but
                    // not printed.
                    crashReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Copies the stored fields and options of nodeId into fieldBeans and optionBeans, appending to
     * whatever the lists hold. When no fields are stored, it starts fetchWebform if a network is
     * available, and that fetch draws the form later; without a network it shows the offline
     * message. The copy loops run in both cases.
     */
    private void loadWebformFields(String nodeId) {
        List<WebformBean> fields = dbHelper.getFormFields(nodeId, "");
        if (fields.size() == 0) {
            if (AppUtils.isNetworkAvailable(this)) {
                fetchWebform(Integer.parseInt(nodeId));
                AppUtils.showMessage(this, getResources().getString(StringRes.fetching_form));
            } else {
                AppUtils.showMessage(this, getResources().getString(StringRes.no_internet));
            }
        }
        for (WebformBean field : fields) {
            // Each field is copied value by value into a new bean. The node id is not carried
            // over.
            WebformBean fieldCopy = new WebformBean();
            fieldCopy.setFieldId(field.getFieldId());
            fieldCopy.setFieldName(field.getFieldName());
            fieldCopy.setFieldType(field.getFieldType());
            fieldCopy.setDefaultValue(field.getDefaultValue());
            fieldCopy.setIsMandatory(field.getIsMandatory());
            fieldCopy.setWeight(field.getWeight());
            fieldCopy.setCameraType(field.getCameraType());
            fieldCopy.setIsMultipleSelect(field.getIsMultipleSelect());
            fieldCopy.setAsList(field.getAsList());
            fieldBeans.add(fieldCopy);
        }
        // Options are copied the same way, keeping only field id, key and label.
        List<WebformKeyValueBean> keyValues1 = dbHelper.getWebformKeyValues(nodeId);

        for (WebformKeyValueBean keyValue1 : keyValues1) {
            WebformKeyValueBean fieldCopy = new WebformKeyValueBean();
            fieldCopy.setFieldId(keyValue1.getFieldId());
            fieldCopy.setKey(keyValue1.getKey());
            fieldCopy.setValue(keyValue1.getValue());
            optionBeans.add(fieldCopy);
        }

    }

    /**
     * Makes an empty file for a photo under the media folder, then folderName, then fileName, and
     * records its absolute path in photoPath. Only requestCode 1 is handled; any other code
     * returns null. An existing file with the same name is deleted first, so a new capture for the
     * same field reuses the name and starts from an empty file.
     */
    private File createImageFile(int requestCode, String fileName) {
        File storageDir = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER) + File.separator + folderName);

        if (!storageDir.exists()) {
            // mkdirs creates both the media folder and the node folder when they are missing.
            storageDir.mkdirs();
        }
        if (requestCode == 1) {
            File image = new File(storageDir.getPath() + File.separator + fileName);
            photoPath = image.getAbsolutePath();
            try {
                if (image.exists()) {
                    image.delete();
                }
                // Errors from createNewFile are only printed. The File is returned either way, and
                // the camera writes to it through the content URI.
                image.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        } else return null;
    }

    /**
     * Draws the first page: field 0, then each following field up to and including the first one
     * with a branching rule, or up to the last field. With field ids 10, 11, 12, 13 and a rule for
     * 12, indices 0, 1 and 2 are drawn, keyHistory gets "10-11-12", fileNames gets "0-1-2" and
     * currentIndex ends at 2. Needs formConfig, fieldBeans, draftForms and the views set up in
     * onCreate.
     */
    private void buildFirstPage() {
        int break_index = 0;


        // The clear button appears once there is a page to check.
        clearButton.setVisibility(View.VISIBLE);
        // Only the first draft is read. A draft whose JSON fails to parse is ignored, and errorJson
        // keeps its prior value.
        if (draftForms.size() > 0) {
            try {
                errorJson = new JSONObject(draftForms.get(0).getFullJson());
            } catch (Exception e) {
            }
        }
        // There is no earlier page, so the back icon is hidden.
        if (currentIndex == 0) {
            cameraIcon.setVisibility(View.GONE);
        }
        // Index 0 is marked as drawn before its row is added. Each later row is marked after it is
        // drawn.
        selectedIds.add(0);
        addFieldRow(0);
        JSONObject jsonObjectElse = new JSONObject();

        // Branching rules keyed by field id. A field whose id appears here ends a page. Without
        // the key, the first page runs to the last field.
        if (formConfig.has("branching")) {
            try {
                jsonObjectElse = formConfig.getJSONObject("branching");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String temp1 = "";
        String temp2 = "0";


        // Add fields until the first one that has a branching rule, or the last field
        for (int j = 0; j < fieldBeans.size(); j++) {
            String fId = String.valueOf(fieldBeans.get(j).getFieldId());
            temp1 += fId;
            if (jsonObjectElse.has(fId) || j == fieldBeans.size() - 1) {
                break_index = j;
                break;
            }

            // Each pass that finds no rule at field j draws field j + 1. So when the loop breaks
            // at the rule field, that field is already the page's last row.
            currentIndex = currentIndex + 1;
            temp2 += "-";
            addFieldRow(0);
            selectedIds.add(currentIndex);
            temp1 += "-";
            temp2 += currentIndex;
        }
        // temp1 holds field ids and temp2 fieldBeans indices, both joined by "-". The back icon
        // and the NO button read the latest entries.
        keyHistory.add(temp1);
        fileNames.add(temp2);
        // When no field has a branching rule, the loop stops on the last field as if it had one.
        branchIndex = break_index;
        formLayout.setPadding(5, 15, 5, 5);

    }

    /**
     * Font file name from resources, used for every custom-font view and for the spinner typeface.
     */
    private static String fontAsset;
    /**
     * Field id of the picker opened last. These are static so the picker fragments can write the
     * chosen value under them.
     */
    static String selectedTimeKey;
    static String dateKey;
    /**
     * Answers gathered by clearVideo as field id, type and value. Checkbox fields get one entry
     * per checked option. addFieldRow prefills from it, findFieldIndex stores it, and saveDraft
     * and the scoring walk it.
     */
    List<WebformReportDataBean> reportData = new ArrayList<>();

    /**
     * Draft answers keyed by field id as text, in the shape saveDraft writes; null when there is
     * no draft. In addFieldRow they replace reportData values for text inputs, but a reportData
     * label wins for spinners.
     */
    JSONObject errorJson = null;

    /**
     * Builds the row for fieldBeans[currentIndex] and appends it to formLayout. With indicator 0
     * the inputs are also registered in editTexts, editableCount, checkedOptions and dateValues;
     * any other value only draws them. Most types prefill from reportData first and then from
     * errorJson, keyed by the field id as a string.
     */
    private void addFieldRow(final int indicator) {
        final TableRow row = new TableRow(this);

        row.setLayoutParams(headerCellParams);
        LinearLayout ll = new LinearLayout(this);
        // lparams is shared by the label and most inputs of a row, so the margins a type branch
        // sets last apply to both at layout. lparams3 sizes icons, picker rows and checkboxes.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 5, 5, 10);

        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lparams3.setMargins(8, 5, 5, 5);

        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackground(getResources().getDrawable(DrawableRes.fieldBackground));
        ll.setLayoutParams(layoutParams);

        int field = currentIndex;

        CustomFontTextView textView = new CustomFontTextView(this, fontAsset);
        // A currentIndex past the end, as clearVideo leaves it at the end of the form, is pulled
        // back to the last field, and currentIndex is corrected with it.
        if (field > (fieldBeans.size() - 1)) {
            field = (fieldBeans.size() - 1);
            currentIndex = field;
        }

        // Mandatory fields get " *" appended, with the star as a red superscript. For "Name" the
        // text becomes "Name *" and both spans cover position 5 to 6.
        if (fieldBeans.get(field).getIsMandatory() == 1) {
            String value = fieldBeans.get(field).getFieldName() + " *";
            SpannableStringBuilder superscript = new SpannableStringBuilder(value);
            superscript.setSpan(new SuperscriptSpan(), value.length() - 1,
                    value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            superscript.setSpan(new ForegroundColorSpan(Color.RED),
                    value.length() - 1, value.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(superscript);
        } else
            textView.setText(fieldBeans.get(field).getFieldName());

        textView.setGravity(Gravity.LEFT);
        ll.addView(textView);
        textView.setLayoutParams(lparams);
        textView.setTextColor(getResources().getColor(ColorRes.fieldText));
        textView.setPadding(5, 20, 5, 5);
        lparams.setMargins(7, 15, 5, 7);

        // Previously reported value for this field, if any
        int ele = fieldBeans.get(currentIndex).getFieldId();
        String val = "";
        // The first reportData entry for the field gives val. A checkbox field with several
        // entries yields only its first label, and val stays "" for a field never answered.
        for (int i = 0; i < reportData.size(); i++) {
            if (reportData.get(i).getFieldId() == ele) {
                val = reportData.get(i).getFieldValue();
                break;
            }
        }

        if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("textfield") || fieldBeans.get(field).getFieldType().equalsIgnoreCase("number")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            // View ids are the fieldBeans index plus one. The activity's onClick reads an id
            // without acting on it.
            editText.setId(field + 1);
            editText.setLayoutParams(lparams);
            editText.setGravity(Gravity.LEFT);
            // number fields accept signed decimals; textfields take plain text.
            if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("number"))
                editText.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL |
                        InputType.TYPE_NUMBER_FLAG_SIGNED);
            else
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextColor(getResources().getColor(ColorRes.fieldText));
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setPadding(12, 15, 15, 12);
            editText.setTextSize(15.0F);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                // A draft value replaces the reportData value. Any error while reading it is
                // ignored and the reportData text stays.
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            // Only indicator 0 adds the input to editTexts and to editableCount. saveDraft and the
            // scoring walk editTexts.
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("barcode")) {
            // A barcode row is a RelativeLayout with the EditText as child 0 and the scan icon on
            // the right. clearVideo reads child 0 of it.
            final RelativeLayout barCodelayout = new RelativeLayout(this);
            barCodelayout.setLayoutParams(lparams);
            barCodelayout.setBackgroundResource(DrawableRes.inputBackground);

            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setLayoutParams(lparams);
            editText.setGravity(Gravity.LEFT);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextColor(getResources().getColor(ColorRes.fieldText));
            editText.setBackgroundColor(Color.WHITE);
            editText.setPadding(12, 15, 15, 8);
            editText.setTextSize(15.0F);
            lparams.setMargins(10, 8, 10, 8);
            editText.setText(val);
            // Added whatever the indicator, so the scan handler can find this EditText by its
            // index.
            barcodeInputs.add(editText);
            barCodelayout.addView(editText);

            final ImageView imageButton = new ImageView(this);
            imageButton.setImageResource(DrawableRes.barcodeIcon);
            imageButton.setPadding(2, 15, 2, 15);
            if (imageLayoutParams != null)
                imageButton.setLayoutParams(imageLayoutParams);
            imageViews.add(imageButton);
            barCodelayout.addView(imageButton);
            barCodelayout.setPadding(5, 5, 3, 3);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index of this input in barcodeInputs tells onActivityResult where to
                    // write the scanned text. initiateScan starts the ZXing scanner, whose result
                    // comes back through onActivityResult with the front camera setting 0, no beep
                    // and the barcode image kept.
                    pendingRequestCode = barcodeInputs.indexOf(editText);
                    IntentIntegrator dialog = new IntentIntegrator(OnDemandFromBranchActivity.this);
                    dialog.setPrompt(getString(ResourceIds.scanPrompt));
                    dialog.setCameraId(0);
                    dialog.setBeepEnabled(false);
                    dialog.setBarcodeImageEnabled(true);
                    dialog.initiateScan();
                }
            });
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            ll.addView(barCodelayout);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("select")) {
            // Two flag pairs draw an input: single choice shown as a list gives a dialog-mode
            // spinner, and multiple choice not shown as a list gives one checkbox per option. The
            // other two pairs add no input, and the row holds only its label.
            if (!fieldBeans.get(field).getIsMultipleSelect() && fieldBeans.get(field).getAsList()) {
                final Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
                spinner.setPrompt(getResources().getString(ResourceIds.selectLabel) + " " + fieldBeans.get(field).getFieldName());
                spinner.setGravity(Gravity.CENTER);
                // The tag holds the field id. The selection listener stores the chosen position
                // under it in selectValues.
                spinner.setTag(fieldBeans.get(field).getFieldId());
                List<String> selectOptions = new ArrayList<>();
                // Position 0 is a placeholder, so real options start at position 1 in the order
                // they appear in optionBeans, and position 0 means nothing chosen.
                selectOptions.add("-" + getResources().getString(ResourceIds.selectLabel) + "-");

                LinkedHashMap<String, String> options = new LinkedHashMap<>();
                options.put("0", "0");
                for (int k = 0; k < optionBeans.size(); k++) {
                    if (optionBeans.get(k).getFieldId() == fieldBeans.get(field).getFieldId()) {
                        selectOptions.add(optionBeans.get(k).getValue());
                        options.put(optionBeans.get(k).getKey(), optionBeans.get(k).getValue());
                    }
                }
                nestedAnswers.put(String.valueOf(fieldBeans.get(field).getFieldId()), options);

                // The closed spinner shows its text centred in the custom typeface at 15 sp with
                // 20 px padding. Drop-down rows keep the default look from spinnerDropdownItem.
                adapter = new ArrayAdapter<String>(this, PrimaryResourceIds.spinnerItem, selectOptions) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v).setGravity(Gravity.CENTER);
                        ((TextView) v).setTypeface(fontFace);
                        ((TextView) v).setTextSize(15.0F);
                        ((TextView) v).setPadding(20, 20, 20, 20);
                        return v;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        return super.getDropDownView(position, convertView, parent);
                    }
                };
                adapter.setDropDownViewResource(PrimaryResourceIds.spinnerDropdownItem);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedOption = String.valueOf(position);
                        // The position is stored as text, for example "2" for the second real
                        // option. saveDraft stores the same number, and the draft prefill below
                        // passes it back to setSelection.
                        selectValues.put(spinner.getTag().toString(), selectedOption);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinner.setAdapter(adapter);
                spinner.setPadding(4, 4, 4, 4);
                spinner.setBackgroundResource(DrawableRes.inputBackground);
                spinner.setId(field + 1);
                try {
                    if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                        // getInt reads the stored position from the draft. An error leaves the
                        // placeholder selected.
                        spinner.setSelection(errorJson.getInt(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                } catch (Exception e) {

                }
                spinners.add(spinner);

                // reportData keeps the chosen label, so getPosition maps it back to its position.
                // This runs after the draft prefill, so a reportData label wins over the draft.
                if (!val.equals(""))
                    spinner.setSelection(adapter.getPosition(val));
                lparams.setMargins(7, 10, 5, 15);
                ll.addView(spinner, lparams);
            } else if (fieldBeans.get(field).getIsMultipleSelect() && !fieldBeans.get(field).getAsList()) {
                // The draft stores a JSON object of option key to label for this field, and that
                // object is read into answer. When reportData already has the field, the page is
                // being shown again and answer is rebuilt from checkedOptions instead.
                JSONObject answer = null;
                try {

                    if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                        answer = new JSONObject(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                    JSONObject oldAnswer = new JSONObject();
                    if (!val.isEmpty()) {
                        if (answer == null)
                            answer = new JSONObject();
                        LinkedHashMap<String, String> options = checkedOptions.get(String.valueOf(fieldBeans.get(field).getFieldId()));
                        if (options != null && !options.isEmpty()) {
                            for (String key : options.keySet())
                                oldAnswer.put(key, options.get(key));
                        }
                        answer = oldAnswer;
                    }
                } catch (Exception e) {

                }
                // selectOptions collects this field's labels in option order, so label position
                // key minus one finds the label for a key.
                final List<String> selectOptions = new ArrayList<>();
                for (int i = 0; i < optionBeans.size(); i++) {
                    if (optionBeans.get(i).getFieldId() == fieldBeans.get(field).getFieldId()) {
                        CheckBox radioButton = new CheckBox(this);
                        selectOptions.add("" + optionBeans.get(i).getValue());
                        radioButton.setText("" + optionBeans.get(i).getValue());
                        radioButton.setId(field + 1);
                        final int j = field;
                        ViewHelper.styleCheckBox(this, radioButton);
                        radioButton.setTag(i);
                        radioButton.setGravity(Gravity.LEFT);
                        // The option key replaces the index tag set just above. The handlers parse
                        // the tag as an int, so keys have to be whole numbers.
                        radioButton.setTag(optionBeans.get(i).getKey());
                        if (answer != null) {
                            try {
                                // A box is checked when its key is among the answer's keys. With
                                // indicator 0 its key and label go into checkedOptions; for
                                // example, key "2" with labels A, B, C stores 2 to B.
                                if (answer.has(String.valueOf(radioButton.getTag()))) {
                                    radioButton.setChecked(true);
                                    LinkedHashMap<String, String> chosenOptions = checkedOptions.get(String.valueOf(fieldBeans.get(field).getFieldId()));
                                    if (chosenOptions == null)
                                        chosenOptions = new LinkedHashMap<>();
                                    chosenOptions.put(String.valueOf(radioButton.getTag()), selectOptions.get(Integer.parseInt(radioButton.getTag().toString()) - 1));
                                    if (indicator == 0)
                                        checkedOptions.put(String.valueOf(fieldBeans.get(field).getFieldId()), chosenOptions);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checking adds key to label for the field. Unchecking removes the
                                // key and drops the field once no key is left; a
                                // NullPointerException from a field with no entry is ignored.
                                int index = Integer.parseInt(view.getTag().toString());
                                if (((CheckBox) view).isChecked()) {
                                    int formFieldId = fieldBeans.get(j).getFieldId();
                                    LinkedHashMap<String, String> chosenOptions = checkedOptions.get(String.valueOf(formFieldId));
                                    if (chosenOptions == null)
                                        chosenOptions = new LinkedHashMap<>();
                                    String key = String.valueOf(index);

                                    chosenOptions.put(key, selectOptions.get(index - 1));
                                    checkedOptions.put(String.valueOf(formFieldId), chosenOptions);
                                } else {
                                    try {
                                        int formFieldId = fieldBeans.get(j).getFieldId();
                                        String option = checkedOptions.get(String.valueOf(formFieldId)).get(String.valueOf(index));
                                        LinkedHashMap<String, String> options = checkedOptions.get(String.valueOf(formFieldId));
                                        options.remove(String.valueOf(index));
                                        if (options.size() == 0)
                                            checkedOptions.remove(String.valueOf(formFieldId));
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        });

                        checkBoxes.add(radioButton);
                        radioButton.setPadding(5, 5, 5, 5);
                        lparams3.setMargins(3, 5, 3, 5);
                        ll.addView(radioButton, lparams3);
                    }
                }
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("date")) {
            // A date row puts the picker icon at child 0 and the text at child 1 of an inner
            // horizontal layout, which is child 1 of the row.
            LinearLayout dateLayout = new LinearLayout(this);
            dateLayout.setOrientation(LinearLayout.HORIZONTAL);
            dateLayout.setGravity(Gravity.LEFT);

            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.pickerIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            imageButton.setPadding(5, 5, 5, 5);
            imageButton.setLayoutParams(lparams3);
            dateLayout.addView(imageButton);
            final CustomFontTextView dateButton = new CustomFontTextView(this, fontAsset);
            dateButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dateLayout.addView(dateButton);
            dateButton.setLayoutParams(lparams3);
            dateButton.setTextColor(getResources().getColor(ColorRes.fieldText));
            dateButton.setPadding(5, 5, 5, 5);
            // A reportData date has the form year-month-day. The parts are parsed and joined again
            // without leading zeros, so a month of 04 reaches formatDate as 4.
            String[] date = val.split("-");
            if (date.length > 2) {
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                dateButton.setText(AppUtils.formatDate(this, String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day)));
                // With indicator 0 the stored value goes into dateValues. A value that does not
                // split into three parts stores "" whatever the indicator.
                if (indicator == 0)
                    dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), val);
            } else
                dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), "");
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    // A draft date replaces the shown text and, with indicator 0, the stored
                    // value. One with fewer than three parts is shown as 0-0-0.
                    date = errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())).split("-");
                    int day = 0, month = 0, year = 0;
                    if (date.length > 2) {
                        year = Integer.parseInt(date[0]);
                        month = Integer.parseInt(date[1]);
                        day = Integer.parseInt(date[2]);
                    }
                    dateButton.setText(AppUtils.formatDate(this, String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day)));
                    if (indicator == 0)
                        dateValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll.addView(dateLayout);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dateKey tells the fragment which field to write. With no value yet, the
                    // field id is stored as a placeholder and year 0 makes the fragment open at
                    // today. Otherwise the stored month is lowered by one, because
                    // DatePickerDialog counts months from 0.
                    dateKey = String.valueOf(view.getTag());
                    Object objectValue = dateValues.get(String.valueOf(view.getTag()));
                    int day = 0, month = 0, year = 0;
                    if (objectValue == null || (dateValues.get(String.valueOf(view.getTag())).isEmpty())) {
                        dateValues.put(dateKey, dateKey);
                    } else {
                        String date[] = dateValues.get(String.valueOf(view.getTag())).split("-");

                        if (date.length > 2) {
                            year = Integer.parseInt(date[0]);
                            month = Integer.parseInt(date[1]) - 1;
                            day = Integer.parseInt(date[2]);
                        }
                    }
                    // The fragment keeps a reference to dateButton so it can show the chosen date
                    // there. The fragment manager is checked for null before show.
                    DialogFragment newFragment = new DatePickerFragment(dateButton, year, month, day);
                    if (getSupportFragmentManager() != null)
                        newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("time")) {
            // A time row is laid out like a date row. The shown text comes from reportData, while
            // the stored value starts as "".
            LinearLayout timeLayout = new LinearLayout(this);
            timeLayout.setOrientation(LinearLayout.HORIZONTAL);

            timeLayout.setGravity(Gravity.LEFT);

            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.pickerIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            imageButton.setPadding(5, 5, 5, 5);
            imageButton.setLayoutParams(lparams3);
            timeLayout.addView(imageButton);
            final CustomFontTextView timeButton = new CustomFontTextView(this, fontAsset);
            timeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            timeLayout.addView(timeButton);
            timeButton.setLayoutParams(lparams3);
            timeButton.setTextColor(getResources().getColor(ColorRes.fieldText));
            timeButton.setPadding(5, 5, 5, 5);
            timeButton.setText(val);
            ll.addView(timeLayout);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            // The stored time is reset on each draw, so a time only reaches timeValues from the
            // picker or a draft.
            timeValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), "");
            try {
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    // A draft time of "HH:mm:ss" splits into three parts and the hour and minute
                    // are taken, so "09:05:00" is passed to formatTime as "9:5".
                    String time[] = errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())).split(":");
                    int hour = 0, minute = 0;
                    if (time.length > 1) {
                        hour = Integer.parseInt(time[0]);
                        minute = Integer.parseInt(time[1]);
                    }
                    timeButton.setText(AppUtils.formatTime(this, String.valueOf(hour) + ":" + String.valueOf(minute)));
                    timeValues.put(String.valueOf(fieldBeans.get(field).getFieldId()), errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTimeKey = String.valueOf(view.getTag());
                    Object objectValue = timeValues.get(String.valueOf(view.getTag()));
                    int hour = 0, minute = 0;
                    // As for dates, an empty value stores the field id as a placeholder and opens
                    // the picker at 0:00, which the fragment replaces with the current time. A
                    // stored midnight also reads as 0:00 and opens at the current time.
                    if (objectValue == null || timeValues.get(String.valueOf(view.getTag())).isEmpty()) {
                        timeValues.put(selectedTimeKey, selectedTimeKey);
                    } else {
                        String time[] = timeValues.get(String.valueOf(view.getTag())).split(":");

                        if (time.length > 1) {
                            hour = Integer.parseInt(time[0]);
                            minute = Integer.parseInt(time[1]);
                        }
                    }
                    DialogFragment newFragment = new TimePickerFragment(timeButton, hour, minute);
                    if (getSupportFragmentManager() != null)
                        newFragment.show(getSupportFragmentManager(), "timePicker");
                }
            });
            lparams.setMargins(7, 5, 5, 7);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("email")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setGravity(Gravity.LEFT);
            editText.setTextSize(15.0F);
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setPadding(12, 15, 15, 12);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText, lparams);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("markup")) {
            textView.setVisibility(View.GONE);
            try {
                TextView textView1 = new CustomFontTextView(this, fontAsset);
                textView1.setGravity(Gravity.LEFT);
                ll.addView(textView1);
                textView1.setLayoutParams(lparams);
                textView1.setTextColor(getResources().getColor(ColorRes.fieldText));
                textView1.setPadding(5, 20, 5, 5);
                lparams.setMargins(7, 15, 5, 7);
                String value = fieldBeans.get(field).getDefaultValue();
                if (value.contains("https://") || value.contains("http://")) {
                    SpannableString content = new SpannableString(value);
                    content.setSpan(new UnderlineSpan(), 0, value.length(), 0);
                    textView1.setText(content);
                    textView1.setTextColor(getResources().getColor(ColorRes.linkColor));
                    textView1.setMovementMethod(LinkMovementMethod.getInstance());
                    Linkify.addLinks(textView1, Linkify.WEB_URLS);
                } else
                    textView1.setText(fieldBeans.get(field).getDefaultValue());
            } catch (Exception e) {

            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("textarea")) {
            final CustomFontEditTextView editText = new CustomFontEditTextView(this, fontAsset);
            editText.setId(field + 1);
            editText.setGravity(Gravity.LEFT);
            editText.setSingleLine(false);
            editText.setMinLines(5);
            editText.setTextSize(15.0F);
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setBackgroundResource(DrawableRes.inputBackground);
            editText.setPadding(12, 15, 15, 12);
            lparams.setMargins(10, 5, 10, 10);
            try {
                editText.setText(val);
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    editText.setText(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                }
            } catch (Exception e) {

            }
            if (indicator == 0) {
                editableCount += 1;
                editTexts.add(editText);
            }
            ll.addView(editText, lparams);
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("photo")) {
            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.cameraIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            ll.addView(imageButton, lparams3);
            // The tag is the field id as an Integer. onActivityResult uses it to drop the pending
            // path when a capture is cancelled.
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            final int cameraType = fieldBeans.get(field).getCameraType();
            // Long press previews an existing photo, or starts capture like a click when none is
            // stored. Returning true consumes the press.
            imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (photoPaths.get(formFieldId) != null)
                        showImagePreview(photoPaths.get(formFieldId));
                    else {
                        // Remembers this button so the capture or pick result is drawn into it.
                        cancelButton = imageButton;
                        // The file name is fieldId_deviceId, so each photo field keeps one capture
                        // file, which a new capture replaces.
                        chooseMedia(formFieldId, String.valueOf(formFieldId) + "_" + deviceId, cameraType);
                    }
                    return true;
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelButton = imageButton;
                    chooseMedia(formFieldId, String.valueOf(formFieldId) + "_" + deviceId, cameraType);
                }
            });
            try {
                // A reportData path is shown and stored first. A draft path replaces it only when
                // AppUtils.decodeBitmap can read it at 100 by 100.
                if (!val.isEmpty()) {
                    photoPaths.put(fieldBeans.get(field).getFieldId(), val);
                    Glide.with(this).load(val).apply(new RequestOptions().override(300, 300)).centerCrop().into(imageButton);
                }
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))
                        && AppUtils.decodeBitmap(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())), 100, 100) != null) {
                    photoPaths.put(fieldBeans.get(field).getFieldId(),
                            errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    Glide.with(this).load(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId()))).apply(new RequestOptions().override(300, 300)).centerCrop().into(imageButton);
                }

            } catch (Exception e) {
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("voice")) {
            final ImageButton imageButton = new ImageButton(this);
            imageButton.setImageResource(DrawableRes.micIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setId(field + 1);
            imageButtons.add(imageButton);
            ll.addView(imageButton, lparams3);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press passes the current time in ms as a new file name stem for the
                    // recording. showAudioDialog still reuses a stem already stored for the field.
                    handleFieldResult(3, formFieldId, AppUtils.getCurrentTimeMillis(), imageButton);
                }
            });
            try {
                if (!val.isEmpty()) {
                    imageButton.setImageResource(DrawableRes.micDoneIcon);
                }

                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    // A draft value for a voice field is the stem of a recording, not a path.
                    voicePaths.put(fieldBeans.get(field).getFieldId(),
                            errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));

                    imageButton.setImageResource(DrawableRes.micDoneIcon);
                }
            } catch (Exception e) {
            }
        } else if (fieldBeans.get(field).getFieldType().equalsIgnoreCase("video")) {
            // A video row holds the icon at child 1 and a hidden container with a 150 by 150
            // VideoView at child 2. The icon, view and container are registered by field id so
            // VideoCompressTask can show the video once it is stored.
            final ImageView imageButton = new ImageView(this);
            imageButton.setImageResource(DrawableRes.videoIcon);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            imageButton.setPadding(5, 5, 5, 5);
            FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(150, 150);
            imageButton.setLayoutParams(flparams);
            imageButton.setId(field + 1);
            ll.addView(imageButton, lparams3);
            imageButton.setTag(fieldBeans.get(field).getFieldId());
            final int formFieldId = fieldBeans.get(field).getFieldId();
            photoViews.put(formFieldId, imageButton);
            final RelativeLayout layout = new RelativeLayout(this);

            final VideoView videoView = new VideoView(this);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            flparams = new FrameLayout.LayoutParams(150, 150);
            videoView.setLayoutParams(flparams);
            videoView.setId(field + 1);

            layout.addView(videoView);

            ll.addView(layout, lparams3);
            layout.setVisibility(View.GONE);
            videoView.setTag(fieldBeans.get(field).getFieldId());
            videoViews.put(formFieldId, videoView);
            videoContainers.put(formFieldId, layout);
            // Touching the preview offers to play or replace a stored video. With none stored, it
            // opens the gallery picker through showFieldValue. Returning false leaves the touch
            // unconsumed.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (videoPaths.get(formFieldId) != null)
                        showVideoOptions(formFieldId, videoPaths.get(formFieldId));
                    else
                        showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                                deviceId);
                    return false;
                }
            });
            // Long press plays a stored video in VideoPlayerActivity, otherwise it opens the
            // gallery picker. A plain click opens the picker.
            imageButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (videoPaths.get(formFieldId) != null)
                        playGalleryVideo(videoPaths.get(formFieldId));
                    else
                        showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                                deviceId);
                    return true;
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFieldValue(formFieldId, String.valueOf(formFieldId) + "_" +
                            deviceId);
                }
            });
            try {
                if (!val.isEmpty()) {
                    imageButton.setImageResource(DrawableRes.videoDoneIcon);
                    // A stored path that still exists is shown in the VideoView instead of the
                    // icon. seekTo(3) moves to the 3 ms mark so a frame is shown as a thumbnail.
                    if (new File(val).exists()) {
                        videoView.setVideoPath(val);
                        videoView.seekTo(3);
                        imageButton.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                if (errorJson != null && errorJson.has(String.valueOf(fieldBeans.get(field).getFieldId()))) {
                    // A draft path is kept in videoPaths only when decodeBitmap returns a bitmap
                    // for it. The done icon depends only on the key, and the preview only on the
                    // file existing.
                    if (AppUtils.decodeBitmap(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())), 100, 100) != null) {
                        videoPaths.put(fieldBeans.get(field).getFieldId(),
                                errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                    }
                    imageButton.setImageResource(DrawableRes.videoDoneIcon);
                    if (new File(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId()))).exists()) {
                        videoView.setVideoPath(errorJson.getString(String.valueOf(fieldBeans.get(field).getFieldId())));
                        videoView.seekTo(3);
                        imageButton.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
        // The row is appended below the rows already on the page.
        formLayout.addView(ll);
    }


    /**
     * Request codes. Permission and activity results are matched against the same numbers written
     * as literals elsewhere: 2 camera, 3 image gallery, 4 audio, 5 video gallery, 250 image pick
     * and 400 video pick. A change here has to be made there as well.
     */
    private final int GALLERY_REQ_CODE2 = 250;
    private final int AUDIO_PERMISSION_CODE = 4;
    Integer currentFieldId;
     private final int PERMISSION_CODE = 2;
    private final int FILE_PERMISSION_CODE = 3;
    private final int GALLERY_REQUEST_CODE2 = 5;
    private final int GALLERY_REQ_CODE3 = 400;
    public MediaRecorder mediaRecorder;
    ImageView imagePreview;
    LinearLayout containerLayout;
    private String currentLabel;
    private int currentPosition;
    int fieldCounter = 0;
    int itemCounter = 0;


    /**
     * Builds the fused client, the settings client, the callback and a high-accuracy request every
     * 1000 ms, and wraps the request for the settings check. It has to run before
     * startLocationUpdates, which uses the settings client and request; onResume calls it first
     * whenever location is on.
     */
    private void checkLocationSettings() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Each fix is stored with the time it arrived, and updateLocation copies it into
                // the static coordinates.
                lastLocation = locationResult.getLastLocation();
                locationTime = DateFormat.getTimeInstance().format(new Date());
                 updateLocation();
            }
        };

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }


    // Starts the camera, gallery, audio or video action for a form field, asking for permissions first.
    private void handleFieldResult(int resultCode, int fieldId, String type, ImageView imageView) {
        Intent intent;
        switch (resultCode) {
            // Without camera permission, the field id and file name are kept for permission code
            // 2, which resumes the capture. Otherwise the camera starts with a content URI for a
            // new, empty file.
            case 1: // camera
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    editIndex = fieldId;
                    audioPath = type;
                    ActivityCompat.requestPermissions(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CODE);
                } else {
                    try {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = OnDemandFromBranchActivity.this.createImageFile(1, type);
                        this.imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        // The path is stored before the picture exists. A cancelled capture
                        // removes it again in onActivityResult.
                        this.photoPaths.put(fieldId, this.photoPath);
                        // FLAG_GRANT_READ_URI_PERMISSION lets the camera app use the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // From Android 13 image reads need READ_MEDIA_IMAGES, and before it
            // READ_EXTERNAL_STORAGE. A grant resumes through code 3, and a picked image is stored
            // under currentIndex2, which chooseMedia set to the field id.
            case 2: // image gallery
                editIndex = fieldId;
                audioPath = type;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Image Test1>>");
                    ActivityCompat.requestPermissions(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSION_CODE);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.CAMERA,  android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSION_CODE);
                } else {
                    Intent gi = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gi, GALLERY_REQ_CODE2);
                }
                break;

            // The field id, file name stem and mic button are kept so that a grant under code 4
            // can open the recording dialog with them.
            case 3: // audio
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    editIndex = fieldId;

                     audioPath = type;
                    activeImage = imageView;
                    ActivityCompat.requestPermissions(OnDemandFromBranchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);
                } else {
                    showAudioDialog(fieldId, type, imageView);
                }
                break;

            // selectedIndex is set before the permission check, so the gallery result and the
            // compression task know which field the video is for.
            case 4: // video gallery
                selectedIndex = fieldId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE2);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(OnDemandFromBranchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE2);
                } else {
                    this.selectedIndex = fieldId;
                    Intent gi = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gi, GALLERY_REQ_CODE3);
                }
                break;
        }
    }

    /**
     * Asks for fine location through Dexter. A grant starts fused updates. A denial shows a
     * message and closes the activity, and a permanent denial first opens the app's settings page.
     * The rationale callback continues the request without showing any explanation.
     */
    private void requestLastLocation() {
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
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
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Opens the system details page for the package named in the literal, in a new task.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "garmevo.infogeonlib", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }






    // Scores the answered fields against the point rules of the form, adds one points entry per
    // field to answersArray and stores the sum of all entries in distance.
    private ArrayList<FormFieldPointsBean> buildFormFieldPoints(final int activeFormId, String forms_id) {
        // Rules are reloaded for forms_id. When there are none, the method returns an empty list
        // and leaves answersArray and distance as they were.
        fieldPoints = dbHelper.getFormFieldPoints(forms_id);

        // tf_cnt walks editTexts for textfield, number, email and textarea entries, and btf_cnt
        // walks barcodeInputs, both in reportData order. So the n-th text-like entry in reportData
        // is scored from the n-th EditText.
        int tf_cnt = 0, btf_cnt = 0;
        ArrayList<FormFieldPointsBean> insertableRulesList = new ArrayList<>();
        try {

            if (fieldPoints.size() > 0) {

                for (int rep = 0; rep < reportData.size(); rep++) {

                    // Text answers score the first rule whose rules_info equals the trimmed text,
                    // ignoring letter case. An empty answer keeps point 0. A field with no rules
                    // adds no entry, but its counter still advances.
                    if (reportData.get(rep).getFieldType().equalsIgnoreCase("textfield")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("barcode")) {
                        String tf_data = barcodeInputs.get(btf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {
                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    // Barcodes score the first rule with rules_id 1 whenever the
                                    // input is not empty. The text itself is not compared.
                                    if (rulesArrayList.get(r).getRules_id() == 1) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }

                            }

                            answersArray.put(initialPointObject);
                        }

                        btf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("number")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            // Each rule is tested in list order and the first that holds wins. The
                            // operator must match exactly, so ">=" is never read as ">". With
                            // answer 7 and rules "> 5" worth 2 then "< 10" worth 3, the entry gets
                            // 2. A non-numeric answer or rule value throws NumberFormatException,
                            // which ends the whole scoring run.
                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && Float.parseFloat(tf_data) < Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && Float.parseFloat(tf_data) > Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && Float.parseFloat(tf_data) == Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && Float.parseFloat(tf_data) >= Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (!tf_data.isEmpty() && rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && Float.parseFloat(tf_data) <= Float.parseFloat(rulesArrayList.get(r).getRules_info())) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                }


                            }

                            answersArray.put(initialPointObject);
                        }
                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("email")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("select")
                            && selectValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                        // single choice select
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        // A select reaches this branch when selectValues has an entry for it. A
                        // select without one, as checkbox fields are, goes on to the
                        // checkedOptions branch below.
                        JSONObject initialPointObject = new JSONObject();

                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        // The stored spinner position is compared as text with each rule's
                        // option_id, so a rule scores when its option_id equals the position.
                        // Position "0", the placeholder, scores nothing. The entry is added only
                        // when the field has rules.
                        if (selectValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            if (!selectValues.isEmpty() && !selectValues.get(String.valueOf(reportData.get(rep).getFieldId())).equals("0")) {
                                String optionId = selectValues.get(String.valueOf(reportData.get(rep).getFieldId()));
                                if (rulesArrayList != null && rulesArrayList.size() > 0) {

                                    initialPointObject.put("point", 0);

                                    for (int r = 0; r < rulesArrayList.size(); r++) {
                                        if (String.valueOf(rulesArrayList.get(r).getOption_id()).equalsIgnoreCase(optionId)) {
                                            initialPointObject.put("point", rulesArrayList.get(r).getPoints());
                                            initialPointObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                            insertableRulesList.add(rulesBean);

                                            break;
                                        }

                                    }

                                }

                            }

                        }

                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("textarea")) {
                        String tf_data = editTexts.get(tf_cnt).getText().toString().trim();
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());

                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            if (!tf_data.isEmpty()) {
                                for (int r = 0; r < rulesArrayList.size(); r++) {
                                    if (tf_data.equalsIgnoreCase(rulesArrayList.get(r).getRules_info())) {

                                        initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                        FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                        rulesBean.setNid(Integer.parseInt(forms_id));
                                        rulesBean.setSid(activeFormId);
                                        rulesBean.setCid(reportData.get(rep).getFieldId());
                                        rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                        rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                        insertableRulesList.add(rulesBean);
                                        break;
                                    }
                                }
                            }

                            answersArray.put(initialPointObject);
                        }

                        tf_cnt++;
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("select")
                            && checkedOptions.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                        // multiple choice select: one points entry per checked option

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        // Each checked option key is looked up among the rules by option_id. A
                        // match adds an entry with that rule's points. When no rule matches, the
                        // pass over the last rule adds a 0-point entry carrying the last rule's
                        // option_id and rules_id. Keys such as "12-3" in jsonCache keep any field
                        // and option pair from being added twice.
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null && rulesArrayList.size() > 0) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        LinkedHashMap<String, String> selectedOptions = checkedOptions.get(String.valueOf(reportData.get(rep).getFieldId()));

                        if (selectedOptions != null && !selectedOptions.isEmpty()) {

                            if (rulesArrayList != null && rulesArrayList.size() > 0) {

                                for (String optionId : selectedOptions.keySet()) {

                                    // The parsed value is not kept; a non-numeric key throws here
                                    // and ends the scoring run.
                                    Integer.parseInt(optionId);

                                    for (int r = 0; r < rulesArrayList.size(); r++) {
                                        if (String.valueOf(rulesArrayList.get(r).getOption_id()).equalsIgnoreCase(optionId)) {

                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints(rulesArrayList.get(r).getPoints());

                                            JSONObject pointsObject = new JSONObject();
                                            pointsObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                                            pointsObject.put("point", rulesArrayList.get(r).getPoints());
                                            pointsObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            String cacheKey = reportData.get(rep).getFieldId() + "-" + rulesArrayList.get(r).getOption_id();

                                            if (!jsonCache.containsKey(cacheKey)) {
                                                // If not in cache, add the JSON object to the array and the cache
                                                answersArray.put(pointsObject);
                                                jsonCache.put(cacheKey, pointsObject);
                                                insertableRulesList.add(rulesBean);
                                            }

                                            break;
                                        } else if (r == rulesArrayList.size() - 1) {
                                            FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                            rulesBean.setNid(Integer.parseInt(forms_id));
                                            rulesBean.setSid(activeFormId);
                                            rulesBean.setCid(reportData.get(rep).getFieldId());
                                            rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                            rulesBean.setPoints((float) 0);

                                            JSONObject pointsObject = new JSONObject();
                                            pointsObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                                            pointsObject.put("point", 0);
                                            pointsObject.put("option_id", rulesArrayList.get(r).getOption_id());

                                            String cacheKey = reportData.get(rep).getFieldId() + "-" + rulesArrayList.get(r).getOption_id();

                                            if (!jsonCache.containsKey(cacheKey)) {
                                                // If not in cache, add the JSON object to the array and the cache
                                                answersArray.put(pointsObject);
                                                jsonCache.put(cacheKey, pointsObject);
                                                insertableRulesList.add(rulesBean);
                                            }
                                        }

                                    }

                                }

                            }

                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("date")) {

                        // Dates are compared as the values AppUtils.parseDate gives for the answer
                        // and for the rule's rules_info. Operators are tested per rule in the
                        // order <, >, =, <=, >=, and the first rule that holds scores. An entry is
                        // added whenever the field has rules, with point 0 when none holds.
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        if (dateValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            if (!dateValues.get(String.valueOf(reportData.get(rep).getFieldId())).isEmpty()) {

                                String tf_data = dateValues.get(String.valueOf(reportData.get(rep).getFieldId()));

                                if (tf_data != null && !tf_data.isEmpty()) {
                                    if (rulesArrayList != null && rulesArrayList.size() > 0) {
                                        for (int r = 0; r < rulesArrayList.size(); r++) {
                                            if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && AppUtils.parseDate(tf_data) < AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && AppUtils.parseDate(tf_data) > AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && AppUtils.parseDate(tf_data) == AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && AppUtils.parseDate(tf_data) <= AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && AppUtils.parseDate(tf_data) >= AppUtils.parseDate(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            }

                                        }

                                    }

                                }

                            }
                        }

                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }

                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("time")) {

                        // Times follow the same scheme as dates, through AppUtils.parseTime and
                        // the stored timeValues entry.
                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        JSONObject initialPointObject = new JSONObject();
                        if (rulesArrayList != null) {
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);
                        }

                        if (timeValues.get(String.valueOf(reportData.get(rep).getFieldId())) != null) {
                            if (!timeValues.get(String.valueOf(reportData.get(rep).getFieldId())).isEmpty()) {

                                String tf_data = timeValues.get(String.valueOf(reportData.get(rep).getFieldId()));

                                if (tf_data != null && !tf_data.isEmpty()) {
                                    if (rulesArrayList != null && rulesArrayList.size() > 0) {
                                        for (int r = 0; r < rulesArrayList.size(); r++) {
                                            if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<") && AppUtils.parseTime(tf_data) < AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">") && AppUtils.parseTime(tf_data) > AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("=") && AppUtils.parseTime(tf_data) == AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase("<=") && AppUtils.parseTime(tf_data) <= AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            } else if (rulesArrayList.get(r).getRules_operator().equalsIgnoreCase(">=") && AppUtils.parseTime(tf_data) >= AppUtils.parseTime(rulesArrayList.get(r).getRules_info())) {

                                                initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                                FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                                rulesBean.setNid(Integer.parseInt(forms_id));
                                                rulesBean.setSid(activeFormId);
                                                rulesBean.setCid(reportData.get(rep).getFieldId());
                                                rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                                rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                                insertableRulesList.add(rulesBean);
                                                break;
                                            }

                                        }

                                    }

                                }

                            }
                        }

                        if (rulesArrayList != null) {
                            answersArray.put(initialPointObject);
                        }

                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("photo")) {

                        // Rule 1 scores when a photo path is stored and ends the search. Rule 2
                        // scores when none is stored and does not end it, so a later rule 2
                        // overwrites the point and adds another rule bean.
                        boolean photo_available = (photoPaths.get(reportData.get(rep).getFieldId()) != null && !photoPaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                if (rulesArrayList.get(r).getRules_id() == 1 && photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }

                            }

                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("video")) {

                        // Videos use the same rules as photos, checked against videoPaths.
                        boolean photo_available = (videoPaths.get(reportData.get(rep).getFieldId()) != null && !videoPaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());
                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                if (rulesArrayList.get(r).getRules_id() == 1 && photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !photo_available) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }
                            }

                            answersArray.put(initialPointObject);
                        }
                    } else if (reportData.get(rep).getFieldType().equalsIgnoreCase("voice")) {
                        // Voice fields use the same rules, checked against the stored stem in
                        // voicePaths.
                        boolean isAvailable = (voicePaths.get(reportData.get(rep).getFieldId()) != null && !voicePaths.get(reportData.get(rep).getFieldId()).isEmpty());

                        ArrayList<FormFieldPointsBean> rulesArrayList = fieldPoints.get(reportData.get(rep).getFieldId());


                        if (rulesArrayList != null) {

                            JSONObject initialPointObject = new JSONObject();
                            initialPointObject.put("cid", String.valueOf(reportData.get(rep).getFieldId()));
                            initialPointObject.put("point", 0);

                            for (int r = 0; r < rulesArrayList.size(); r++) {
                                if (rulesArrayList.get(r).getRules_id() == 1 && isAvailable) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                    break;
                                } else if (rulesArrayList.get(r).getRules_id() == 2 && !isAvailable) {

                                    initialPointObject.put("point", rulesArrayList.get(r).getPoints());

                                    FormFieldPointsBean rulesBean = new FormFieldPointsBean();
                                    rulesBean.setNid(Integer.parseInt(forms_id));
                                    rulesBean.setSid(activeFormId);
                                    rulesBean.setCid(reportData.get(rep).getFieldId());
                                    rulesBean.setRules_id(rulesArrayList.get(r).getRules_id());
                                    rulesBean.setPoints(rulesArrayList.get(r).getPoints());
                                    insertableRulesList.add(rulesBean);
                                }

                            }

                            answersArray.put(initialPointObject);
                        }


                    }
                }


                System.out.println("Json form points saved data>>>>" + answersArray.toString());

                // The total runs over every entry in answersArray, including entries left from
                // earlier runs. Entries 2, 0 and 3.5 give 5.5, which the points dialog shows as 5.
                double totalPoints = 0;
                for (int i = 0; i < answersArray.length(); i++) {
                    JSONObject pointsObject = (JSONObject) answersArray.get(i);
                    totalPoints = totalPoints + pointsObject.getDouble("point");
                }

                distance = totalPoints;

            }


        } catch (Exception e) {
            // Any exception ends scoring. Rule beans gathered so far are still returned, entries
            // already added stay in answersArray, and distance keeps its earlier value.
            e.printStackTrace();
            System.out.println("Crashed form points saved data>>>>" + e.getMessage());
            ErrorInfo errorInfo = new ErrorInfo(getApplicationContext(), null);
            crashReporter.send(new ErrorReportBuilder().setDescription(errorInfo.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
        // findFieldIndex stores the returned beans as the submission's points.
        return insertableRulesList;


    }




	private FormState formState;
	/**
	 * failureCount holds the "gps_mandatory" extra. A value of 1 on a form with location turned on
	 * means a fix is required before submitting.
	 */
	private int failureCount,attemptCount;
	LinearLayout contentLayout;

	ActivityEventListener eventListener = new ActivityEventListener() {
	};

	/**
	 * Writes the current answers into a draft row as a JSON object keyed by field id as text, the
	 * shape addFieldRow reads back as errorJson. Empty answers are left out. Spinners store their
	 * position, checkbox fields an object of key to label, and media fields their path or stem.
	 * The first call inserts a row with the given status and keeps its id in draftId; later calls
	 * update only the JSON. onPause calls it with "0" and uploadReport with "1".
	 */
	private void saveDraft(String status){
		try {
			JSONObject json2 = new JSONObject();
			int editTextIndex = 0,barCodeTextIndex=0;

			// reportData is the list walked, so only fields clearVideo has already recorded are
			// saved. Text-like entries take the next EditText in order, as in the scoring.
			for (int i = 0; i < reportData.size(); i++) {
				if (reportData.get(i).getFieldType().equalsIgnoreCase("textfield")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("number")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("barcode")) {
					String text = barcodeInputs.get(barCodeTextIndex).getText()
							.toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					barCodeTextIndex++;
				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("email")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("select")
						&& selectValues.get(String.valueOf(reportData.get(i).getFieldId())) != null) {
					if (selectValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !selectValues.isEmpty()) {
						if (!selectValues.get(String.valueOf(reportData.get(i).getFieldId())).equals("0")) {
							String text = selectValues
									.get(String.valueOf(reportData.get(i).getFieldId()));
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);

						}
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("textarea")) {
					String text = editTexts.get(editTextIndex).getText().toString().trim();
					if (!text.isEmpty()) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
					}

					editTextIndex += 1;

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("select")
						&& checkedOptions.get(String.valueOf(reportData.get(i).getFieldId())) != null) {
						JSONObject modifiedJson = new JSONObject();
						 LinkedHashMap<String,String> checkedData =  checkedOptions.get(String.valueOf(reportData.get(i).getFieldId()));

						 if (checkedData != null && !checkedData.isEmpty()){
							 for (String id:checkedData.keySet()) {
								 modifiedJson.put(id,checkedData.get(id));
							 }
							 json2.put(String.valueOf(reportData.get(i).getFieldId()), modifiedJson);
						 }

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("date")) {
					if (dateValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !dateValues.get(String.valueOf(reportData.get(i).getFieldId())).isEmpty()) {
						String text = dateValues
								.get(String.valueOf(reportData.get(i).getFieldId()));
						if (!text.isEmpty()) {
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
						}

					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("time")) {
					if (timeValues.get(String.valueOf(reportData.get(i).getFieldId())) != null
							&& !timeValues.get(String.valueOf(reportData.get(i).getFieldId())).isEmpty()) {
						String text = timeValues
								.get(String.valueOf(reportData.get(i).getFieldId()));
						if (!text.isEmpty()) {
							json2.put(String.valueOf(reportData.get(i).getFieldId()), text);
						}

					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("photo")) {
					boolean condition = photoPaths.get(reportData.get(i).getFieldId()) != null
							&& !photoPaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								photoPaths.get(reportData.get(i).getFieldId()));
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("voice")) {
					boolean condition = voicePaths.get(reportData.get(i).getFieldId()) != null
							&& !voicePaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								voicePaths.get(reportData.get(i).getFieldId()));
					}

				} else if (reportData.get(i).getFieldType().equalsIgnoreCase("video")) {
					boolean condition = videoPaths.get(reportData.get(i).getFieldId()) != null
							&& !videoPaths.get(reportData.get(i).getFieldId()).isEmpty();
					if (condition) {
						json2.put(String.valueOf(reportData.get(i).getFieldId()),
								videoPaths.get(reportData.get(i).getFieldId()));
					}

				}

			}
			System.out.println("Json form saved in draft>>>>"+json2.toString());

			// With no draft row yet, one is inserted and its id kept, so a later pause updates
			// that same row.
			if (draftId == 0){
				long i = dbHelper.insertFormDraft(folderName,getIntent().getStringExtra("title"), branchName, json2.toString(), dueDate,
						accountName,
						custGuid, status,columnIndex);
				draftId = (int) i;
				System.out.println("form saved in draft>>>>"+i);
			}else {
				long count = dbHelper.updateFormSubmitDraft(String.valueOf(draftId),json2.toString());
				System.out.println("form updated in draft>>>>"+count);
			}

		} catch (Exception e) {
			// Errors are sent as an analytics exception hit, and nothing more is saved.
			crashReporter.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Stores the submission locally. The answers are wrapped with the current coordinates as text,
	 * the node id, this instance's guid, the due date, the customer guid, the point entries and
	 * any keys putCodeLines adds, and then placed under an outer "data" key. The row is saved with
	 * the local submission id as sid. This runs before the upload, so the data stays on the device
	 * when offline.
	 */
	private void saveSubmission(JSONObject json,String nId,int webformId,JSONArray jsonArray){
		try{
			System.out.println("set Json parameters ");
			JSONObject jsonLocation = new JSONObject();
			// The static coordinates start at 0.0, so a form submitted without a fix is stored
			// with "0.0" for both.
			jsonLocation.put("latitude", latitude.toString());
			jsonLocation.put("longitude", longitude.toString());

			JSONObject jsonD = new JSONObject();
			jsonD.put("location", jsonLocation);
			jsonD.put("data", json);
			jsonD.put("nid", nId);
			jsonD.put("guid", guid);
			jsonD.put("due_date", dueDate);
			jsonD.put("cust_guid", custGuid);
			jsonD.put("points_data", jsonArray);
			// Subclasses add their own keys through this hook before the envelope is closed.
			putCodeLines(jsonD);

			JSONObject jsO = new JSONObject();
			jsO.put("data", jsonD);
			List<WebformReportDataJSON>  reportDataJSONArrayList = new ArrayList<>();
			WebformReportDataJSON reportDataJSON = new WebformReportDataJSON();
			reportDataJSON.setNid(Integer.parseInt(nId));
			reportDataJSON.setFullJson(jsO.toString());
			reportDataJSON.setSid(webformId);
			reportDataJSON.setLatitude(latitude.toString());
			reportDataJSON.setLongitude(longitude.toString());
			reportDataJSONArrayList.add(reportDataJSON);
			dbHelper.insertWebformReports(reportDataJSONArrayList);

		}catch (Exception e){
			e.printStackTrace();
			crashReporter.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}

	}

	/**
	 * Builds the same envelope as saveSubmission and posts it through uploadReport when a network
	 * is available; otherwise nothing is sent here. uploadMedia calls it on its worker thread once
	 * every media answer has a file id in answerJson.
	 */
	private void submitForm(JSONObject json,String nId,int webformId,JSONArray jsonArray) {
		try {
			JSONObject jsonLocation = new JSONObject();
			jsonLocation.put("latitude", latitude.toString());
			jsonLocation.put("longitude", longitude.toString());

			JSONObject jsonD = new JSONObject();
			jsonD.put("location", jsonLocation);
			jsonD.put("data", json);
			jsonD.put("nid", nId);
			jsonD.put("guid", guid);
			jsonD.put("due_date", dueDate);
			jsonD.put("cust_guid", custGuid);
			jsonD.put("points_data", jsonArray);
			putCodeLines(jsonD);

			JSONObject jsO = new JSONObject();
			jsO.put("data", jsonD);

			if (AppUtils.isNetworkAvailable(OnDemandFromBranchActivity.this)) {
				uploadReport(jsO,webformId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			crashReporter.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}


	/**
	 * LocationManager path. It records which providers are enabled, which getLastKnownLatLng
	 * needs, and registers one listener on each enabled provider at 1000 ms and 0 m. Each update
	 * first takes the last known fix and then overrides it with the reported location, writing
	 * both into the static coordinates. Nothing is registered without fine or coarse permission.
	 */
	private void requestLocationUpdates() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				LatLng latLng = getLastKnownLatLng();
				if (latLng != null) {
					latitude = latLng.latitude;
					longitude = latLng.longitude;
				}
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();


				}
				System.out.println("lattt>>>>" + latitude);
				System.out.println("long>>>>" + longitude);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};

		if (locationManager != null) {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
					(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			) {

				if (networkEnabled) {
					// Request location updates for network provider
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
				}
				if (gpsEnabled) {
					// Request location updates for GPS provider
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
				}

			}
		}
	}

	/**
	 * Checks the device settings against the request, then asks for fused updates on the current
	 * thread's looper. A failed check only logs when a resolution is possible, and shows a toast
	 * when settings cannot change. Both outcomes still call updateLocation, which acts only when a
	 * fix is already stored.
	 */
	private void startLocationUpdates() {
		settingsClient.checkLocationSettings(settingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				Log.i(logTag, "All location settings are satisfied.");
				fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
						Looper.myLooper());
				updateLocation();
			}
		}).addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// The failure is cast to ApiException to read its status code.
				int statusCode2 = ((ApiException) exception).getStatusCode();
				switch (statusCode2) {
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						Log.i(logTag, "Location settings are not satisfied. Attempting to upgrade location settings ");
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String errorMessage = getString(R.string.location_settings_unavailable);
						Log.e(logTag, errorMessage);
						Toast.makeText(OnDemandFromBranchActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}
				updateLocation();
			}
		});
	}

	/**
	 * Plays filePath from the start. stop and reset return the player to idle so a new data source
	 * can be set. Errors while loading are only printed, and the seek bar, pause icon and refresh
	 * loop are still set up.
	 */
	private void playAudio(String filePath) {
		Log.i("Selected: ", filePath);
		seekBar.setProgress(0);
		player.stop();
		player.reset();
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			// durationMs feeds the remaining-time text, and the seek bar maximum uses the same
			// duration.
			durationMs = player.getDuration();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		seekBar.setMax((int) player.getDuration());
		playButton.setImageResource(android.R.drawable.ic_media_pause);
		updateProgress();
		isPlaying = true;
	}

	/**
	 * Opens the recording dialog for the voice field with id position. The file is the media
	 * folder, then folderName, then a stem plus ".mp3", and a stem already stored for the field
	 * takes precedence over filePath, so recording again overwrites the earlier file. The dialog
	 * cannot be cancelled by touch or back; Cancel and Delete close it, and closing releases the
	 * player and any recorder.
	 */
	private void showAudioDialog(final int position, final String filePath, final ImageView imageView) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view_dialog = inflater.inflate(R.layout.dialog_audio_record, (ViewGroup) findViewById(R.id.audio_dialog_root));

		final ImageView recordImage = view_dialog.findViewById(R.id.record_button);
		playButton = view_dialog.findViewById(R.id.play_button);
		Button cancelButton = view_dialog.findViewById(R.id.cancel_button);
		Button deleteButton = view_dialog.findViewById(R.id.delete_button);

		AlertDialog.Builder builder = new AlertDialog.Builder(OnDemandFromBranchActivity.this);
		builder.setView(view_dialog);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				player.release();
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
			}
		});

		//Initialize
		seekBar = view_dialog.findViewById(R.id.seek_bar); //seekbar
		statusText = view_dialog.findViewById(R.id.status_text);


		File directory = new File(getExternalFilesDir(AppUtils.MEDIA_FOLDER) + File.separator + folderName);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File newFile;
		if (voicePaths.get(position) != null) {
			newFile = new File(directory.getPath() + File.separator +
					voicePaths.get(position)+ ".mp3");
		} else {
			newFile = new File(directory.getPath() + File.separator +
					filePath+ ".mp3");
		}

		try {
			byte[] decodedVoice = Base64.decode(Base64.encodeToString(FileUtils.readFileToByteArray(newFile), Base64.DEFAULT), Base64.DEFAULT);
			try (FileOutputStream fos = new FileOutputStream(newFile, false)) {
				fos.write(decodedVoice);
			} catch (Exception e) {
				e.printStackTrace();
				crashReporter.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		//SETUP Media Recorder
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(newFile.getAbsolutePath());

		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				stopPlayback();
				statusText.setText(getResources().getString(R.string.audio_ready));
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				return false;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Seeking follows the bar only while the user drags it, so updateProgress moving
				// the bar does not seek the player.
				if (isCompleted) {
					player.seekTo(progress);
					Log.i("OnSeekBarChangeListener", "onProgressChanged");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isCompleted = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isCompleted = false;

			}
		});
		recordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// First press: the stem is stored as the field's answer before recording starts,
				// playback stops, and a foreground service runs during recording. Second press
				// stops the recording and the service.
				if (!isLoading) {
					voicePaths.put(position, filePath);
					recordImage.setImageResource(R.drawable.ic_voice_recorded);
					isLoading = true;
					statusText.setText(getString(R.string.recording));
					formState = FormState.on(statusText).configure()
							.apply();
					stopPlayback();
					startAudioRecording(view, newFile);
					startVoiceService();
				} else {
					recordImage.setImageResource(R.drawable.ic_voice);
					isLoading = false;
					statusText.setText(getResources().getString(R.string.audio_ready));
					stopPlayback();
					stop(view);
					stopVoiceService();
				}
			}
		});
		playButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press feedback only. Returning false lets the click listener run as well.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playButton.setBackgroundColor(Color.parseColor("#20D5D2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					playButton.setBackgroundColor(Color.TRANSPARENT);
				}
				return false;
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Pressing while playing pauses and stops the refresh loop. A loaded, paused file
				// resumes. Otherwise the file is loaded and played from the start.
				if (player.isPlaying()) {
					handler.removeCallbacks(progressRunnable);
					player.pause();
					playButton.setImageResource(R.drawable.ic_play);
					statusText.setText("Paused...");
				} else {
					if (isPlaying) {
						player.start();
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						statusText.setText(getResources().getString(R.string.playing));
						updateProgress();
					} else {
						playButton.setImageResource(android.R.drawable.ic_media_pause);
						playAudio(newFile.getAbsolutePath());
						statusText.setText(getResources().getString(R.string.playing));
					}
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete stops any running recording, removes the field's stem and its file, and
				// resets the mic icon.
				if (isLoading) {
					stop(view);
				}
				stopPlayback();
				stopVoiceService();
				voicePaths.remove(position);
				if (newFile.exists()) {
					newFile.delete();
				}
				imageView.setImageResource(R.drawable.ic_voice);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel keeps the recording and shows the recorded icon. stop tolerates having no
				// recording in progress because it catches runtime exceptions.
				imageView.setImageResource(R.drawable.ic_voice_recorded);
				stopPlayback();
				stop(view);
				stopVoiceService();
				dialog.dismiss();
			}
		});

		dialog.show();
	}


    // ============================================================
    // region Fields and constants
    // ============================================================

    private FormSession formSession;

    // endregion

    // ============================================================
    // region Media playback UI
    // ============================================================
    private void stopPlayback() {
        // Returns the player to idle, shows the play icon, ends the refresh loop and rewinds the
        // bar. isPlaying false makes the next play press load the file again.
        player.stop();
        player.reset();
        playButton.setImageResource(DrawableRes.ICON_PLAY);
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(0);
        isPlaying = false;
    }

    /**
     * Builds and stores a webform report row for the current page.
     */
    private int findFieldIndex(List<WebformReportDataBean> pointList, Integer nid) {

        // Builds the submission header from the launch extras. draftName and groupId must hold
        // integers, or parseInt throws before anything is stored.
        WebformReportBean out = new WebformReportBean();
        out.setRdid(Integer.parseInt(draftName));
        out.setRid(Integer.parseInt(groupId));
        out.setNid(nid);
        out.setDueDateTime(dueDate);
        out.setCust_guid(custGuid);

        // Saves reportData with the header and returns the local row id. That id is the sid for
        // the code lines, the point rules, the media file rows and the upload status, so this must
        // run before saveSubmission and uploadMedia.
        int last_insert_id = (int) dbHelper.saveWebformSubmission(pointList, out);
        storeCodeLines(last_insert_id, String.valueOf(nid));
        // Scoring runs here, filling answersArray and distance before saveSubmission sends the
        // points and the points dialog shows the total.
        long pid = dbHelper.insertSubmittedFieldPoints(buildFormFieldPoints(last_insert_id, String.valueOf(nid)));
        System.out.println("points data inserted>>>" + pid);
        System.out.println("store report " + last_insert_id);

        return last_insert_id;
    }

    /**
     * Copies the last fused fix into the static coordinates. The first fix with a latitude other
     * than 0.0 while currentPage is 0 enables and restyles the submit button and sets currentPage
     * to 1, so this happens only once; later fixes only update the coordinates.
     */
    private void updateLocation() {
        try {
            if (lastLocation != null) {

                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();

                if(currentPage==0 && latitude!=null && latitude!=0.0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(DrawableRes.BUTTON_ACTIVE));
                    currentPage=1;
                }
                Log.d("Location", "Lat: " + latitude + ", Lng: " + longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the seek bar to the player position, shows the remaining time, then reposts itself in
     * 500 ms. Removing pending callbacks first keeps a single loop. With 125400 ms left the text
     * reads 2 min, 5 sec: 125 whole seconds minus the 120 in two minutes.
     */
    private void updateProgress() {
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(player.getCurrentPosition());
        double remainingMs = durationMs - ((double) player.getCurrentPosition());

        String hms = String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) remainingMs), TimeUnit.MILLISECONDS.toSeconds((long) remainingMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingMs)));

        statusText.setText(getResources().getString(StringRes.REMAINING_LABEL)+" " + hms);
        handler.postDelayed(progressRunnable, 500);
    }

    // endregion

    // ============================================================
    // region API upload and submission
    // ============================================================

    /**
     * Uploads webform report.
     *
     */
    private void uploadReport(JSONObject reportData, int rdid) {

        // Posts the report JSON with the CSRF token and session cookie and, on HTTP 200, reads
        // status, sid and data from the reply. Status true with sid not -1 marks the local row
        // "1". False with -1 stores "-1" with the server's message and saves the answers again as
        // a draft. False with -2 stores "-2". Other status codes change nothing.
        try {
            String status = "FALSE", server_id = "0", server_error_msg = "";
            System.out.println("upload repoet>>>");
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://apps.vendor.example" + "/infocapture/infoform_upload/retrieve");
            StringEntity se = new StringEntity(reportData.toString());  //here write json obj
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            post.setEntity(se);
            post.setHeader("X-CSRF-Token", this.csrfToken);
            post.setHeader("Cookie", this.cookie);

            HttpResponse response = client.execute(post);
            String message = EntityUtils.toString(response.getEntity()).trim();
            System.out.println("Response message: " + message);

            // The status code is compared as text with "200".
            if (String.valueOf(response.getStatusLine().getStatusCode()).equalsIgnoreCase("200")) {
                System.out.println("Response message: " + message);
                try {
                    JSONObject responseJSON = new JSONObject(message);
                    status = responseJSON.getString("status");
                    server_id = responseJSON.getString("sid");
                    server_error_msg = responseJSON.getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("status>>>" + status);
                System.out.println("server_sid>>>" + server_id);
                System.out.println("code_data>>>" + server_error_msg);

                if (status.equalsIgnoreCase("true") && !server_id.equals("-1")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "1", "");
                } else if (status.equalsIgnoreCase("false") && server_id.equals("-1")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "-1", server_error_msg);
                    // The YES handler set draftId back to 0 after deleting the old draft, so this
                    // inserts a new draft row with status "1".
                    this.saveDraft("1");
                } else if (status.equalsIgnoreCase("false") && server_id.equals("-2")) {
                    dbHelper.updateWebformUpload(String.valueOf(rdid), "-2", "");
                }
                dbHelper.updateFormSubmission(String.valueOf(rdid), server_id);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false).build());
        }
    }

    /**
     * Uploads pending video, image, and audio media for the form.
     * Each map is processed again until all of its entries have been uploaded and removed, or a pass removes none.
     */
    private void uploadMedia(LinkedHashMap<Integer, String> videos, LinkedHashMap<Integer, String> images, LinkedHashMap<Integer, String> audios, String nid, int rdid) {

        // Object keys are built from the stored cmid, and file names from uid, the current time in
        // ms and nid_fieldId, such as report-uid-time-nid_field.mp4.
        String uid = preferences.getString("uid", ""), file_name = "";
        String cmid = preferences.getString("cmid", "");

        // Each flag is set by any S3 failure in its group, or by a pass that removes no entry, and never cleared.
        boolean v_flag = false, i_flag = false, a_flag = false;
        // The maps passed in by the YES handler are the activity's own, so each uploaded entry is
        // also removed from the activity's state.
        try {
            // Each map is drained in full before the next starts: videos, then images, then
            // audios. An entry leaves its map only when both the S3 put and the API registration
            // succeed; otherwise the outer while starts another pass over what is left, until a
            // pass removes nothing.
            while (videos.size() > 0) {
                int pending = videos.size();
                Iterator it = videos.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();
                    File file = new File(audioFileName);

                    String im_nid = nid + "_" + fieldIndex;
                    // A video whose file no longer exists is skipped without being removed, so its
                    // map cannot empty and the stall check ends the loop with v_flag set, which
                    // keeps the report from being posted.
                    if (new File(audioFileName).exists()) {
                        String mResult = "";
                        file_name = "report-" + uid + "-" + AppUtils.getCurrentTimeMillis() + '-' + im_nid + "." + "mp4";

                        System.out.println("video s3 path >>>>>>>" + file_name);

                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, file);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            v_flag = true;
                            mResult = "";
                        }


                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            // The file row is written once the S3 put succeeds. The entry leaves
                            // the map only after the API registration returns status 200 and a
                            // reply other than "0"; its file id then replaces the field's answer
                            // in answerJson as a one-element array.
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = ApiService.uploadFile(file_name, "mp4", this.cookie, this.csrfToken);
                            String fid = JsonUtils.getValue(result_v, "fid");
                            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                it.remove();
                            }
                        }
                    }


                }
                if (videos.size() == pending) {
                    v_flag = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false).build());
        }
        try {
            while (images.size() > 0) {

                int pending = images.size();
                Iterator it = images.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();

                    String im_nid = nid + "_" + fieldIndex;
                    if (new File(audioFileName).exists()) {
                        String mResult = "";
                        file_name = "report-" + uid + "-" + AppUtils.getCurrentTimeMillis() + '-' + im_nid + "." + "png";
                        // Images are compressed into a new file that createImageFile names by the
                        // current time, which also sets photoPath. The compressed copy is what
                        // goes to S3.
                        File compressFile = createImageFile(1, AppUtils.getCurrentTimeMillis());
                        AppUtils.compressImage(audioFileName, compressFile.getPath());

                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, compressFile);
                            ObjectMetadata obj_m = new ObjectMetadata();
                            obj_m.setContentType("image/jpeg");
                            request.setMetadata(obj_m);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            i_flag = true;
                            mResult = "";
                        }

                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = ApiService.uploadFile(file_name, "png", this.cookie, this.csrfToken);
                            String fid = JsonUtils.getValue(result_v, "fid");
                            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                it.remove();
                            }
                        }
                    }


                }
                if (images.size() == pending) {
                    i_flag = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false).build());
        }

        try {
            while (audios.size() > 0) {
                int pending = audios.size();
                Iterator it = audios.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String fieldIndex = String.valueOf(pair.getKey());
                    String audioFileName = (String) pair.getValue();
                    // Audio is found by rebuilding the path from the media folder, the node id
                    // folder and the stored stem plus ".mp3".
                    File file = new File((((((getExternalFilesDir(AppUtils.MEDIA_FOLDER) + java.io.File.separator) + nid) + java.io.File.separator) + audioFileName) + ".mp3"));

                    String im_nid = nid + "_" + fieldIndex;
                    if (file.exists()) {
                        String mResult = "";
                        file_name = "report-" + uid + "-" + AppUtils.getCurrentTimeMillis() + '-' + im_nid + "." + "mp3";
                        String key_url = "apps.vendor.example/" + cmid + "/checkin-files/" + file_name;
                        try {
                            PutObjectRequest request = new PutObjectRequest("example-uploads", key_url, file);
                            s3Client.putObject(request);
                            mResult = "success";
                        } catch (Exception e) {
                            e.printStackTrace();
                            a_flag = true;
                            mResult = "";
                        }
                        System.out.println("mResult>>>>>>>" + mResult);
                        if (!mResult.equals("")) {
                            dbHelper.insertFormSubmitFile(nid, String.valueOf(rdid), fieldIndex, file_name);

                            String result_v = ApiService.uploadFile(file_name, "mp3", this.cookie, this.csrfToken);
                            String fid = JsonUtils.getValue(result_v, "fid");
                            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && !"0".equalsIgnoreCase(result_v)) {
                                JSONArray fidArray = new JSONArray();
                                fidArray.put(fid);
                                answerJson.put(fieldIndex, fidArray);
                                it.remove();
                            }
                        }
                    }
                }
                if (audios.size() == pending) {
                    a_flag = true;
                    break;
                }
            }

            // Submission runs only if no S3 put failed and no pass stalled in any of the three groups. An exception
            // thrown in the audio block skips it as well, because the call sits inside that
            // block's try.
            if (!i_flag && !a_flag && !v_flag) {
                this.submitForm(answerJson, nid, rdid, answersArray);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            crashReporter.send(new ErrorReportBuilder()
                    .setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex))
                    .setFatal(false).build());
        }

    }

    // endregion



    private void clearVideo() {
        // Checks the page on screen and moves on. Row i is read as fieldBeans[currentIndex + 1 -
        // count + i], so the page must hold consecutive fields ending at currentIndex: with rows
        // for indices 3, 4, 5 and currentIndex 5, count is 3 and reading starts at 3. Answers go
        // into reportData, answerJson and filteredFieldBeans. A branching rule moves currentIndex
        // to its target field, or a target of -1 shows the confirmation and sets currentIndex past
        // the end.
        try {
            JSONObject savedBranchingResponsesJson = new JSONObject();
            if (formConfig.has("branching")) {
                try {
                    savedBranchingResponsesJson = formConfig.getJSONObject("branching");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            int count = formLayout.getChildCount();
            // currentIndex can sit at fieldBeans.size() after the last page was drawn to the end,
            // so it is pulled back to the last index.
            if (currentIndex >= fieldBeans.size()) {
                currentIndex = fieldBeans.size() - 1;
            }
            // counts handled fields that were reached while on the last field of the form
            int lastFieldCount;
            int beanIndex;
            // stays -1 while every shown field is valid, becomes 0 once one fails
            int validState;
            if (currentIndex < fieldBeans.size()) {
                // activeIndex keeps the starting index so a failed check or the NO button can
                // restore it.
                beanIndex = (activeIndex = currentIndex) + 1 - count;
                validState = -1;
                lastFieldCount = 0;
                for (int i = 0; i < count; i++) {
                    // Child 1 of each row is its input view.
                    View child = ((LinearLayout) formLayout.getChildAt(i)).getChildAt(1);
                    WebformBean fieldBean = fieldBeans.get(beanIndex);
                    beanIndex++;

                    // Single-choice spinners. selectedItemId is the position, 0 for the
                    // placeholder, and reportData keeps the chosen label.
                    if (fieldBean.getFieldType().equalsIgnoreCase("select") && !fieldBean.getIsMultipleSelect()
                            && fieldBean.getAsList()) {
                        Spinner childComboNoSelect2 = (Spinner) child;
                        long selectedItemId = childComboNoSelect2.getSelectedItemId();
                        String selectedValue = (String) childComboNoSelect2.getSelectedItem();
                        // Optional spinner: with nothing chosen it moves straight on. With a rule
                        // object, the object maps positions to target field ids; a target of -1
                        // ends the form, and a position without an entry only adds the field to
                        // filteredFieldBeans.
                        if (fieldBean.getIsMandatory() != 1) {
                            if (selectedItemId != 0L) {
                                String id = String.valueOf(fieldBean.getFieldId());
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                }
                                if (savedBranchingResponsesJson.has(id)) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    if (jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))) {
                                        int labelScrollFlag = jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId));
                                        if (labelScrollFlag != -1) {
                                            for (int j = 0; j < fieldBeans.size(); j++) {
                                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                    if (currentIndex == fieldBeans.size() - 1) {
                                                        lastFieldCount++;
                                                    }
                                                    currentIndex = j;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // A -1 target ends the form: the confirmation is shown
                                            // and currentIndex moves past the last field.
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                        }
                                        JSONArray ansArr = new JSONArray();
                                        ansArr.put(selectedItemId);
                                        answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                        continue;
                                    }
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                } else {
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    // Without a rule, an optional spinner answer advances
                                    // currentIndex itself when it is not at the last field.
                                    if (currentIndex < fieldBeans.size() - 1) {
                                        currentIndex++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                }
                            }
                            continue;
                        }
                        // Mandatory spinner with a chosen position. The rule may be an object
                        // keyed by position or a text holding one target for any choice; anything
                        // else counts as no rule.
                        if (selectedItemId != 0L) {
                            String id = String.valueOf(fieldBean.getFieldId());
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                            }
                            if (savedBranchingResponsesJson.has(id)) {
                                int labelScrollFlag;
                                boolean flag;
                                // A position missing from a rule object gives target 0, and the
                                // search below moves currentIndex only if some field has id 0.
                                if (savedBranchingResponsesJson.get(id) instanceof JSONObject) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    labelScrollFlag = jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))
                                            ? jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId)) : 0;
                                    flag = true;
                                } else if (!(savedBranchingResponsesJson.get(id) instanceof String)) {
                                    flag = false;
                                    labelScrollFlag = 0;
                                } else {
                                    labelScrollFlag = Integer.parseInt((String) savedBranchingResponsesJson.get(id));
                                    flag = true;
                                }
                                if (flag) {
                                    if (labelScrollFlag != -1) {
                                        for (int j = 0; j < fieldBeans.size(); j++) {
                                            if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                if (currentIndex == fieldBeans.size() - 1) {
                                                    lastFieldCount++;
                                                }
                                                currentIndex = j;
                                                break;
                                            }
                                        }
                                    } else {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                    continue;
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex == fieldBeans.size() - 1) {
                                    lastFieldCount++;
                                }
                                JSONArray ansArr = new JSONArray();
                                ansArr.put(selectedItemId);
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                continue;
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            if (currentIndex < fieldBeans.size() - 1) {
                                currentIndex++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(selectedItemId);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        // Placeholder left on a mandatory spinner: the message is shown and the
                        // code after the type checks marks the page as failed.
                        Snackbar.make(rootLayout, getResources().getString(AppResources.ResourceIds.selectionRequired) + " ", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("select") && fieldBean.getIsMultipleSelect()
                            && !fieldBean.getAsList()) {
                        // For an optional checkbox field, the value recorded is the text form of
                        // its checked map, such as {1=Red, 3=Blue}, or "null" when none is
                        // checked, and the answer array holds the field id.
                        new JSONObject();
                        LinkedHashMap<String, String> multiselectMap = checkedOptions.get(String.valueOf(fieldBean.getFieldId()));
                        long selectedItemId = fieldBean.getFieldId();
                        String selectedValue = String.valueOf(multiselectMap);
                        if (fieldBean.getIsMandatory() != 1) {
                            if (selectedItemId != 0L) {
                                String id = String.valueOf(fieldBean.getFieldId());
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", selectedValue));
                                }
                                if (savedBranchingResponsesJson.has(id)) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    if (jsonSavedBranchingResponsesJson.has(String.valueOf(selectedItemId))) {
                                        int labelScrollFlag = jsonSavedBranchingResponsesJson.getInt(String.valueOf(selectedItemId));
                                        if (labelScrollFlag != -1) {
                                            for (int j = 0; j < fieldBeans.size(); j++) {
                                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                    if (currentIndex == fieldBeans.size() - 1) {
                                                        lastFieldCount++;
                                                    }
                                                    currentIndex = j;
                                                    break;
                                                }
                                            }
                                        } else {
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                        }
                                        JSONArray ansArr = new JSONArray();
                                        ansArr.put(selectedItemId);
                                        answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                        continue;
                                    }
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                } else {
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr = new JSONArray();
                                    ansArr.put(selectedItemId);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                                }
                            }
                            continue;
                        }
                        // A mandatory checkbox field needs an entry in checkedOptions. Each
                        // checked label becomes its own reportData entry, and answerJson gets an
                        // object of position to key, such as {"0":"1","1":"3"} for keys 1 and 3.
                        if (multiselectMap != null) {
                            String id = String.valueOf(fieldBean.getFieldId());
                            // drop earlier answers of this field before adding the current choices
                            int sizeR = reportData.size();
                            for (int j = 0; j < sizeR; j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.remove(j);
                                    j--;
                                    sizeR--;
                                }
                            }
                            JSONObject ansArrImg = new JSONObject();
                            if (!multiselectMap.isEmpty()) {
                                int count2 = 0;
                                for (String intString : multiselectMap.keySet()) {
                                    ansArrImg.put(String.valueOf(count2), intString);
                                    count2++;
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "select", multiselectMap.get(intString)));
                                }
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArrImg);
                            }
                            if (savedBranchingResponsesJson.has(id)) {
                                boolean flag;
                                int labelScrollFlag;
                                // A rule object gives no target here, so 0 is searched. A text
                                // rule gives one target id, and -1 ends the form.
                                if (savedBranchingResponsesJson.get(id) instanceof JSONObject) {
                                    JSONObject jsonSavedBranchingResponsesJson = (JSONObject) savedBranchingResponsesJson.get(id);
                                    flag = true;
                                    labelScrollFlag = 0;
                                } else if (savedBranchingResponsesJson.get(id) instanceof String) {
                                    labelScrollFlag = Integer.parseInt((String) savedBranchingResponsesJson.get(id));
                                    flag = true;
                                } else {
                                    flag = false;
                                    labelScrollFlag = 0;
                                }
                                if (flag) {
                                    if (labelScrollFlag == -1) {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                        continue;
                                    }
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                    continue;
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex != fieldBeans.size() - 1) {
                                    continue;
                                }
                            } else {
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex != fieldBeans.size() - 1) {
                                    continue;
                                }
                            }
                            lastFieldCount++;
                            continue;
                        }
                        Snackbar.make(rootLayout, getResources().getString(AppResources.ResourceIds.selectionRequired), 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("markup")) {
                        // Markup needs no answer and is accepted as it is.
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        filteredFieldBeans.add(fieldBean);
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("textfield")) {
                        // Text fields: a mandatory empty one stops the check at once. Otherwise
                        // the trimmed text replaces or adds the field's entry and becomes its
                        // answer.
                        String eText2 = ((TextView) child).getText().toString().trim();
                        if (fieldBean.getIsMandatory() == 1) {
                            if (eText2.equals("")) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                break;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr4 = new JSONArray();
                            ansArr4.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr4);
                        } else {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr5 = new JSONArray();
                            ansArr5.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr5);
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        // Only a text rule applies to text fields. It names the target field id,
                        // and "-1" ends the form.
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("number")) {
                        String eText2 = ((TextView) child).getText().toString().trim();
                        // An optional number is recorded under the type "textfield", even when
                        // empty. A mandatory one needs text and is recorded as "number".
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textfield", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr7 = new JSONArray();
                            ansArr7.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr7);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "number", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "number", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr6 = new JSONArray();
                            ansArr6.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr6);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("barcode")) {
                        // The barcode text is child 0 of the row's RelativeLayout. Optional
                        // barcodes are recorded even when empty; mandatory ones need text.
                        RelativeLayout barcodeBean = (RelativeLayout) child;
                        TextView barcodeText = (TextView) barcodeBean.getChildAt(0);
                        String eText2 = barcodeText.getText().toString().trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr9 = new JSONArray();
                            ansArr9.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr9);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "barcode", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr8 = new JSONArray();
                            ansArr8.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr8);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("email")) {
                        // A mandatory email must be present and pass AppUtils.isValidEmail; an
                        // optional one may also be empty. A failure shows its message and falls
                        // through, which marks the page as failed.
                        String eText2 = ((TextView) child).getText().toString().trim();
                        if (fieldBean.getIsMandatory() == 1) {
                            if (eText2.equals("")) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                            } else {
                                if (AppUtils.isValidEmail(eText2)) {
                                    boolean updated = false;
                                    for (int j = 0; j < reportData.size(); j++) {
                                        if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                            reportData.set(j, createReportBean(fieldBean.getFieldId(), "email", eText2));
                                            updated = true;
                                            break;
                                        }
                                    }
                                    if (!updated) {
                                        reportData.add(createReportBean(fieldBean.getFieldId(), "email", eText2));
                                    }
                                    filteredFieldBeans.add(fieldBean);
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    JSONArray ansArr10 = new JSONArray();
                                    ansArr10.put(eText2);
                                    answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr10);
                                    // Handle branching if specified
                                    String id = String.valueOf(fieldBean.getFieldId());
                                    if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                        String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                        int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                        if (strLabelScrollFlag.equals("-1")) {
                                            alertDialog.show();
                                            currentIndex = fieldBeans.size();
                                            continue;
                                        }
                                        for (int j = 0; j < fieldBeans.size(); j++) {
                                            if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                                if (currentIndex == fieldBeans.size() - 1) {
                                                    lastFieldCount++;
                                                }
                                                currentIndex = j;
                                                break;
                                            }
                                        }
                                    }
                                    continue;
                                }
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + getResources().getString(AppResources.ResourceIds.invalidEmail), 0).show();
                            }
                        } else {
                            if (AppUtils.isValidEmail(eText2) || eText2.trim().equals("")) {
                                boolean updated = false;
                                for (int j = 0; j < reportData.size(); j++) {
                                    if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                        reportData.set(j, createReportBean(fieldBean.getFieldId(), "email", eText2));
                                        updated = true;
                                        break;
                                    }
                                }
                                if (!updated) {
                                    reportData.add(createReportBean(fieldBean.getFieldId(), "email", eText2));
                                }
                                filteredFieldBeans.add(fieldBean);
                                if (currentIndex == fieldBeans.size() - 1) {
                                    lastFieldCount++;
                                }
                                JSONArray ansArr11 = new JSONArray();
                                ansArr11.put(eText2);
                                answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr11);
                                // Handle branching if specified
                                String id = String.valueOf(fieldBean.getFieldId());
                                if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                    String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                    int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                    if (strLabelScrollFlag.equals("-1")) {
                                        alertDialog.show();
                                        currentIndex = fieldBeans.size();
                                        continue;
                                    }
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                }
                                continue;
                            }
                            Snackbar.make(rootLayout, fieldBean.getFieldName() + getResources().getString(AppResources.ResourceIds.invalidEmail), 0).show();
                        }
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("textarea")) {
                        // Textareas follow the same pattern as numbers but keep their own type in
                        // both cases.
                        String eText2 = ((TextView) child).getText().toString().trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr13 = new JSONArray();
                            ansArr13.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr13);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "textarea", eText2));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr12 = new JSONArray();
                            ansArr12.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr12);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("photo")) {
                        // A photo counts as present when a non-empty path is stored for the field.
                        // A missing mandatory photo marks the page as failed, but the loop goes
                        // on, so later rows are still checked and recorded.
                        ImageButton imgButtonChild = (ImageButton) child;
                        boolean isExists = false;
                        if (photoPaths.get(fieldBean.getFieldId()) != null && !photoPaths.get(fieldBean.getFieldId()).isEmpty()) {
                            isExists = true;
                        }
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExists) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // an existing entry is only replaced, and a new one only added, when a photo was taken
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() != fieldBean.getFieldId()) {
                                continue;
                            }
                            if (isExists) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(fieldBean.getFieldId())));
                            }
                            updated = true;
                            break;
                        }
                        if (!updated && isExists) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "photo", photoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("voice")) {
                        // Voice works like photo, reading the stem in voicePaths.
                        ImageButton voiceButtonChild = (ImageButton) child;
                        boolean isExistsVoice = false;
                        if (voicePaths.get(fieldBean.getFieldId()) != null && !voicePaths.get(fieldBean.getFieldId()).isEmpty()) {
                            isExistsVoice = true;
                        }
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExistsVoice) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        // an existing entry is only replaced, and a new one only added, when a recording exists
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() != fieldBean.getFieldId()) {
                                continue;
                            }
                            if (isExistsVoice) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(fieldBean.getFieldId())));
                            }
                            updated = true;
                            break;
                        }
                        if (!updated && isExistsVoice) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "voice", voicePaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("video")) {
                        ImageView videoButtonChild = (ImageView) child;
                        // An optional video is recorded even when no path is stored, with a null
                        // value.
                        boolean isExistsVideo = videoPaths.get(Integer.valueOf(fieldBean.getFieldId())) != null
                                && !videoPaths.get(Integer.valueOf(fieldBean.getFieldId())).isEmpty();
                        if (fieldBean.getIsMandatory() == 1) {
                            if (!isExistsVideo) {
                                Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                                validState = 0;
                                continue;
                            }
                            boolean updated = false;
                            for (int j = 0; j < reportData.size(); j++) {
                                if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                    reportData.set(j, createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(fieldBean.getFieldId())));
                                    updated = true;
                                    break;
                                }
                            }
                            if (!updated) {
                                reportData.add(createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                            }
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        boolean updated = false;
                        for (int j = 0; j < reportData.size(); j++) {
                            if (reportData.get(j).getFieldId() == fieldBean.getFieldId()) {
                                reportData.set(j, createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(fieldBean.getFieldId())));
                                updated = true;
                                break;
                            }
                        }
                        if (!updated) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "video", videoPaths.get(Integer.valueOf(fieldBean.getFieldId()))));
                        }
                        filteredFieldBeans.add(fieldBean);
                        if (currentIndex == fieldBeans.size() - 1) {
                            lastFieldCount++;
                        }
                        // Handle branching if specified
                        String id = String.valueOf(fieldBean.getFieldId());
                        if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                            String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                            int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                            if (strLabelScrollFlag.equals("-1")) {
                                alertDialog.show();
                                currentIndex = fieldBeans.size();
                                continue;
                            }
                            for (int j = 0; j < fieldBeans.size(); j++) {
                                if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                    if (currentIndex == fieldBeans.size() - 1) {
                                        lastFieldCount++;
                                    }
                                    currentIndex = j;
                                    break;
                                }
                            }
                        }
                        continue;
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("date")) {
                        // The answer is the stored dateValues entry, not the shown text. Date
                        // entries are appended without replacing an earlier entry for the field.
                        TextView dateText = (TextView) ((LinearLayout) child).getChildAt(1);
                        String eText2 = dateValues.get(String.valueOf(fieldBean.getFieldId()));
                        if (fieldBean.getIsMandatory() != 1) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "date", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "date", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else if (fieldBean.getFieldType().equalsIgnoreCase("time")) {
                        // Time answers come from the shown text, which is the formatted time, not
                        // the timeValues entry. Like dates, they are appended.
                        String eText2 = ((TextView) ((LinearLayout) child).getChildAt(1)).getText().toString()
                                .trim();
                        if (fieldBean.getIsMandatory() != 1) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "time", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (strLabelScrollFlag.equals("-1")) {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                    continue;
                                }
                                for (int j = 0; j < fieldBeans.size(); j++) {
                                    if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                        if (currentIndex == fieldBeans.size() - 1) {
                                            lastFieldCount++;
                                        }
                                        currentIndex = j;
                                        break;
                                    }
                                }
                            }
                            continue;
                        }
                        if (!eText2.equals("")) {
                            reportData.add(createReportBean(fieldBean.getFieldId(), "time", eText2));
                            filteredFieldBeans.add(fieldBean);
                            if (currentIndex == fieldBeans.size() - 1) {
                                lastFieldCount++;
                            }
                            // Handle branching if specified
                            String id = String.valueOf(fieldBean.getFieldId());
                            if (savedBranchingResponsesJson.has(id) && savedBranchingResponsesJson.get(id) instanceof String) {
                                String strLabelScrollFlag = (String) savedBranchingResponsesJson.get(id);
                                int labelScrollFlag = Integer.parseInt(strLabelScrollFlag);
                                if (!strLabelScrollFlag.equals("-1")) {
                                    for (int j = 0; j < fieldBeans.size(); j++) {
                                        if (fieldBeans.get(j).getFieldId() == labelScrollFlag) {
                                            if (currentIndex == fieldBeans.size() - 1) {
                                                lastFieldCount++;
                                            }
                                            currentIndex = j;
                                            break;
                                        }
                                    }
                                } else {
                                    alertDialog.show();
                                    currentIndex = fieldBeans.size();
                                }
                            }
                            JSONArray ansArr = new JSONArray();
                            ansArr.put(eText2);
                            answerJson.put(String.valueOf(fieldBean.getFieldId()), ansArr);
                            continue;
                        }
                        Snackbar.make(rootLayout, fieldBean.getFieldName() + " is mandatory. \n", 0).show();
                    } else {
                        // Other types need nothing and are skipped.
                        continue;
                    }
                    // reached only when a field failed validation
                    validState = 0;
                    break;
                }
                // When nothing moved currentIndex, it steps one past the page's last field.
                if (currentIndex == activeIndex) {
                    currentIndex++;
                }
                // A failed page restores the starting index so the same page can be checked again.
                // A passed page shows the back icon.
                if (validState == 0) {
                    currentIndex = activeIndex;
                } else if (validState == -1) {
                    cameraIcon.setVisibility(View.VISIBLE);
                }
            }
            else {
                validState = -1;
                beanIndex = 0;
                lastFieldCount = 0;
            }

            if (currentIndex < fieldBeans.size()) {
                // When the rows checked ran to the form's last field, that field has no rule, and
                // all rows passed, the confirmation is shown.
                if (beanIndex == fieldBeans.size() && !savedBranchingResponsesJson.has("" + fieldBeans.get(beanIndex - 1).getFieldId()) && validState == -1)
                    alertDialog.show();
                // A new page is drawn unless every row was handled while currentIndex sat on the
                // last field, which means the last page was just accepted.
                if (lastFieldCount != count && validState != 0) {
                    String key = "";
                    String file = "";
                    // The old rows are removed before the next page is drawn from currentIndex.
                    formLayout.removeAllViews();
                    // draw rows up to the next field that has branching rules
                    for (int y = currentIndex; y < fieldBeans.size(); y++) {
                        String keyId = String.valueOf(fieldBeans.get(y).getFieldId());
                        key += keyId;
                        file += y;
                        // With indices 3 and 4 free of rules and index 5 holding one, rows 3, 4
                        // and 5 are drawn, fileNames gets "3-4-5" and currentIndex stays at 5.
                        // When no rule is found, every remaining field is drawn, the strings end
                        // with "-", which split later drops, and currentIndex ends at
                        // fieldBeans.size().
                        if (!savedBranchingResponsesJson.has(keyId)) {
                            key += "-";
                            file += "-";
                            emptyStateFlag = 0;
                            addFieldRow(0);
                            if (!selectedIds.contains(currentIndex))
                                selectedIds.add(currentIndex);
                            currentIndex++;
                            continue;
                        }
                        currentIndex = y;
                        emptyStateFlag = 0;
                        addFieldRow(0);
                        if (!selectedIds.contains(currentIndex))
                            selectedIds.add(currentIndex);
                        break;
                    }
                    // The page's indices and field ids are pushed for the back icon and the NO
                    // button.
                    fileNames.add(file);
                    keyHistory.add(key);
                }
            } else {
                // Past the end: the index returns to the last field, the back icon is hidden when
                // only the first page was ever shown, and the confirmation appears.
                if (currentIndex >= fieldBeans.size()) {
                    currentIndex = fieldBeans.size() - 1;
                }
                if (emptyStateFlag == 1)
                    cameraIcon.setVisibility(View.GONE);
                alertDialog.show();
            }
        } catch(Exception e){
            // Any exception, such as a cast of a row to a view type other than its own or a rule
            // that is not a number, ends the method with the changes made so far kept.
            e.printStackTrace();
        }

    }



	/**
	 * Request code of the camera capture. It matches the literal 100 used when the capture is
	 * started.
	 */
	static final int MEDIA_CAPTURE_REQUEST = 100;





	/**
	 * mode is the photo field id and multi its camera type. Type 1 starts the camera directly. Any
	 * other type records the field id in currentIndex2, where a gallery pick is stored, and offers
	 * camera or gallery.
	 */
	public void chooseMedia(int mode,String objectName,int multi) {

		if (multi == 1) {
			handleFieldResult(1, mode,objectName,null);

		}

		else {

			currentIndex2=mode;
			showPhotoOptions(mode,objectName);
		}
	}





	/**
	 * Creates the S3 client from a Cognito caching credentials provider for the identity pool and
	 * region given here. onCreate calls it before any upload can start.
	 */
	public void initCredentials() {

		setupS3Client(new CognitoCachingCredentialsProvider(

				getApplicationContext(),

				"YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID

				Regions.AP_SOUTHEAST_1 // Region
		));



	}



	/**
	 * Resolves a picked video URI to a file path through the MediaStore DATA column of its first
	 * row. A null cursor gives null, which the caller reports as a failed pick. The cursor is
	 * closed before returning.
	 */
	public String getPathFromUri(Uri data) {

		String[] projection = {MediaStore.Video.Media.DATA};

		Cursor cursor = getContentResolver().query(data, projection, null, null, null);

		if (cursor != null) {

			int columnIndexOfVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

			cursor.moveToFirst();

			String path = cursor.getString(columnIndexOfVideo);
			cursor.close();
			return path;

		} else {

			return null;

		}

	}



	/**
	 * Lists camera, gallery and cancel from resources. Camera and gallery start handleFieldResult
	 * with actions 1 and 2 for the field, and cancel only dismisses the list.
	 */
	public void showPhotoOptions(final int mode,final String objectName) {



		final CharSequence[] items = {

				getResources().getString(app.res.ResourceIds.optionCamera), getResources().getString(app.res.ResourceIds.optionGallery),

			  	getResources().getString(app.res.ResourceIds.optionCancel)};



		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Add Photo!");

		builder.setItems(items, new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int item) {



				switch (item) {

					case 0:

						handleFieldResult(1,mode,objectName,null);
						break;

					case 1:
						handleFieldResult(2,mode,objectName,null);
						break;

					default:

						dialog.dismiss();

						break;

				}

			}

		});



		builder.show();



	}





	/**
	 * Shown for a stored video. The first item plays objectName, which here is the stored path, in
	 * a preview dialog; the second picks a new video from the gallery; the last dismisses.
	 */
	public void showVideoOptions(final int position, final String objectName) {

		final CharSequence[] items = {

				getResources().getString(app.res.ResourceIds.optionCamera), getResources().getString(app.res.ResourceIds.optionGallery),

				getResources().getString(app.res.ResourceIds.optionCancel)};



		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Add Video");

		builder.setItems(items, new DialogInterface.OnClickListener() {



			public void onClick(DialogInterface dialog, int item) {



				switch (item) {

					case 0:

						showVideoPreview(objectName);

						break;

					case 1:

						showFieldValue(position,position+"_"+deviceId);

						break;

					default:

						dialog.dismiss();

						break;

				}

			}

		});



		builder.show();



	}





	public void setupS3Client(CognitoCachingCredentialsProvider credentialsProvider) {



		// The client is created from the credentials provider and then set to the same region.
		s3Client = new AmazonS3Client(credentialsProvider);

		// Set the region of your S3 bucket

		s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));



	}

	/**
	 * When GPS or network location is off, shows a prompt that cannot be cancelled. The decline
	 * button goes back and the other opens the location settings. The prompt is kept in dialog so
	 * onStop can dismiss it; with both providers on, nothing is shown.
	 */
	public void initLocationClient(Context mContext) {



		try {

			LocationManager mgr = (LocationManager) this.getSystemService(LOCATION_SERVICE);

			// Ask for location settings unless both GPS and network providers are enabled

			if(!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER) ||

					!mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

			{

				dialog = new Dialog(mContext);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setCancelable(false);

				dialog.setContentView(app.res.PrimaryResourceIds.locationDialog);

				Button dialogButton = (Button) dialog

						.findViewById(app.res.IdRes.negativeButton);

				Button dialogButton1 = (Button) dialog

						.findViewById(app.res.IdRes.positiveButton);

				dialogButton1.setText(getResources().getString(app.res.ResourceIds.ok));





				TextView tv1 = (TextView) dialog.findViewById(app.res.IdRes.dialogTitle);

				TextView tv2 = (TextView) dialog.findViewById(app.res.IdRes.dialogMessage);



				tv1.setText(getResources().getString(app.res.ResourceIds.locationDialogTitle));

				tv2.setText(getResources().getString(app.res.ResourceIds.locationDialogMessage));

				// if decline button is clicked, close the custom dialog

				dialogButton.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {

						// Close dialog

						dialog.cancel();

						OnDemandFromBranchActivity.this.onBackPressed();

					}

				});

				dialogButton1.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {

						dialog.cancel();

						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

						startActivity(intent);

					}

				});

				dialog.show();



			}

		} catch (Exception e) {

			crashReporter.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)

					.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());



		}



	}

	/**
	 * Shows the photo at filePath, decoded by AppUtils.decodeBitmap at 300 by 300, in a dialog
	 * with an OK button. Any Throwable, an OutOfMemoryError among them, is swallowed and nothing
	 * is shown.
	 */
	public void showImagePreview(final String filePath) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(

					OnDemandFromBranchActivity.this);

			builder.setPositiveButton(getResources().getString(app.res.ResourceIds.ok),

					new DialogInterface.OnClickListener() {

						@Override

						public void onClick(DialogInterface dialog, int which) {



							dialog.dismiss();

						}

					});



			ImageView mImage = new ImageView(OnDemandFromBranchActivity.this);

			mImage.setPadding(10, 20, 10, 20);

			Bitmap bitmap = utils.AppUtils.decodeBitmap(filePath, 300, 300);

			mImage.setImageBitmap(bitmap);

			builder.setView(mImage);



			AlertDialog alert11 = builder.create();

			alert11.show();

		} catch (Throwable t) {



		}

	}



	/**
	 * Plays a stored video in VideoPlayerActivity, passing its path and form_flag true.
	 */
	public void playGalleryVideo(String filePath) {

		try {

			System.out.println("gallery video play>>>"+filePath);

			Intent intent = new Intent(

					OnDemandFromBranchActivity.this,

					VideoPlayerActivity.class);

			intent.putExtra("path", filePath);
			intent.putExtra("form_flag", true);
			startActivity(intent);

		} catch (Exception e) {

			try {

				e.printStackTrace();

			} catch (Throwable t) {

				throw t;

			}

		} catch (Throwable t) {

		}

	}

	/**
	 * Plays videoPath in a dialog with media controls and no dimming behind it. The close text
	 * cancels the dialog, and errors leave nothing shown.
	 */
	public void showVideoPreview(final String videoPath) {

		try {

			final Dialog alert11 = new Dialog(OnDemandFromBranchActivity.this);

			alert11.requestWindowFeature(Window.FEATURE_NO_TITLE);

			alert11.setContentView(app.res.PrimaryResourceIds.videoPreviewDialog);

			alert11.show();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(

					WindowManager.LayoutParams.WRAP_CONTENT,

					WindowManager.LayoutParams.WRAP_CONTENT);

			lp.copyFrom(alert11.getWindow().getAttributes());

			lp.dimAmount = 0.0f;

			alert11.getWindow().setAttributes(lp);

			VideoView videoView = (VideoView) alert11.findViewById(app.res.IdRes.videoView);

			TextView close = (TextView) alert11.findViewById(app.res.IdRes.closeText);



			MediaController mediaController = new MediaController(OnDemandFromBranchActivity.this);

			mediaController.setAnchorView(videoView);

			videoView.setMediaController(mediaController);

			videoView.requestFocus();

			videoView.setVideoPath(videoPath);

			videoView.start();

			// Puts the video surface above the dialog window.
			videoView.setZOrderOnTop(true);

			close.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View view) {



					alert11.cancel();

				}

			});



		} catch (Exception e) {

		}

	}

	/**
	 * Records from the microphone into path as 3GP with AAC. Any earlier recorder is released
	 * first. Errors from prepare or start are only printed, and the started toast is shown in
	 * every case.
	 */
	public void startAudioRecording(View view, File path) {

		try {
			if (recorder != null) {
				recorder.release();
			}
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(path.getAbsolutePath());
			recorder.prepare();
			recorder.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(getApplicationContext(),
				getString(app.res.ResourceIds.recordingStarted), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Starts the foreground service for a recording with fixed extras. stopVoiceService ends it.
	 */
	public void startVoiceService() {
		Intent serviceIntent = new Intent(this, VoiceForegroundService.class);
		serviceIntent.putExtra("inputExtra", "Foreground Service");
		serviceIntent.putExtra("classType",1);
		ContextCompat.startForegroundService(this, serviceIntent);
	}



	/**
	 * Results arrive by request code: 199 for the location settings resolution, 100 for the
	 * camera, 250 for an image picked from the gallery, 400 for a picked video. Anything else is
	 * offered to the ZXing parser as a barcode scan.
	 */
	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);



		if (requestCode == 199) {

			//	check the returning code, and if the user has selected ok or not

			switch(resultCode) {

				case Activity.RESULT_OK:

					// OK continues with the location permission request, and cancelling closes the
					// activity.
					requestLastLocation();

					break;



				case Activity.RESULT_CANCELED:

					// If Dont Want to get Location

					finish();

					break;



				default:

					break;

			}

		} else if (requestCode == MEDIA_CAPTURE_REQUEST) {

			if (resultCode == RESULT_OK) {

				// The old image is cleared before Glide loads the new photo from photoPath, the
				// file createImageFile made for this capture.
				cancelButton.setImageBitmap(null);



				try {

					if (imageUri != null) {

						Glide.with(this).load(photoPath).apply(new RequestOptions().override(300, 300)).centerCrop().into(cancelButton);

					} else {



						utils.AppUtils.showMessage(this, "Unable to take picture. Please try again.");

					}

				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.send(new ErrorReportBuilder()

							.setDescription(new ErrorInfo(getApplicationContext(), null)

									.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());



				}



			} else if (resultCode == RESULT_CANCELED) {

				try {

					cancelButton.setBackgroundColor(getResources().getColor(app.res.ColorRes.captureCancelled));
					// The tag is the field id as an Integer, so remove matches the map key and the
					// pending path is dropped.
					photoPaths.remove(cancelButton.getTag());

				} catch (Exception e) {

					e.printStackTrace();

				}

			} else {



				utils.AppUtils.showMessage(this, "Unable to take picture. Please try again.");

			}



		} else if (requestCode == 250) {

			if (resultCode == Activity.RESULT_OK && data != null) {

				String realPath = null;

				try {



					// The picked image's file path comes from the DATA column. It is accepted only
					// when AppUtils.decodeBitmap can read it, and it is stored under
					// currentIndex2, the field chooseMedia recorded.
					Uri selectedImageUri = data.getData();

					String[] filePathColumn = {MediaStore.Images.Media.DATA};



					Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

					cursor.moveToFirst();



					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

					realPath = cursor.getString(columnIndex);

					cursor.close();





					Bitmap bitmap = utils.AppUtils.decodeBitmap(realPath, 100, 100);

					if (bitmap != null) {

						photoPaths.put(currentIndex2, realPath);

						Glide.with(this).load(realPath).apply(new RequestOptions().override(300, 300)).centerCrop().into(cancelButton);



					} else {

						utils.AppUtils.showMessage(this, getResources().getString(app.res.ResourceIds.imagePickFailed));

					}



				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.send(new ErrorReportBuilder()

							.setDescription(new ErrorInfo(getApplicationContext(), null)

									.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());



				}







			} else {

				utils.AppUtils.showMessage(this, getResources().getString(app.res.ResourceIds.imagePickFailed));

			}



		} else if (requestCode == 400) {



			if (resultCode == RESULT_OK && data != null) {

				try {



					Uri videoUri = data.getData();

					String videoPath=getPathFromUri(videoUri);

					System.out.println("gallery video>>>"+videoPath);



					// A resolved path goes to compression; the field is the one held in
					// selectedIndex.
					if(videoPath!=null){

						fetchVideo(videoPath,selectedIndex);

					}

					else{

						utils.AppUtils.showMessage(this, getResources().getString(app.res.ResourceIds.videoPickFailed));

					}



				} catch (Exception e) {

					e.printStackTrace();

					crashReporter.send(new ErrorReportBuilder()

							.setDescription(new ErrorInfo(getApplicationContext(), null)

									.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());



				}



			} else {

				utils.AppUtils.showMessage(this, getResources().getString(app.res.ResourceIds.videoPickFailed));

			}



		} else {

			// parseActivityResult returns null for request codes that are not the scanner's. A
			// scan with contents goes into the barcode input at pendingRequestCode, which is then
			// reset to -1.
			IntentResult scanResult = IntentIntegrator

					.parseActivityResult(requestCode, resultCode, data);

			if (scanResult != null && scanResult.getContents() != null) {

				if (pendingRequestCode != -1) {

					EditText editTextToUpdate = barcodeInputs.get(pendingRequestCode);

					editTextToUpdate.setText(scanResult.getContents());



					pendingRequestCode = -1;



					Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();

				}

			}



		}



	}





	@Override

	public void onBackPressed() {

		// Sets the back transition animations, then runs the default back handling.
		overridePendingTransition(app.res.AnimRes.backEnter, app.res.AnimRes.backExit);

		super.onBackPressed();

	}





    private ArrayAdapter<String> optionAdapter;
    private long timestamp = 0L;


    /**
     * Sets up the screen and state in an order later steps rely on. The answer maps exist before
     * fields load, the draft is read before the first page is drawn so errorJson can prefill it,
     * and formConfig is parsed before buildFirstPage reads its branching rules. It ends by
     * building the confirmation dialog and the back and next handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_demand_form);
        dbHelper = new LocalDatabase(this);
        fieldBeans = new ArrayList<>();
        filteredFieldBeans = new ArrayList<>();
        photoPaths = new LinkedHashMap<>();
        voicePaths = new LinkedHashMap<>();
        videoPaths = new LinkedHashMap<>();

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        deviceId = AppUtils.getDeviceKey();

        ActionBar ad = this.getSupportActionBar();
        ad.setDisplayHomeAsUpEnabled(true);
        ad.setHomeButtonEnabled(true);

        // Installs a VM policy built with no checks, replacing any stricter one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        cellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT,
                0.4f);
        cellParams.setMargins(3, 4, 3, 4);
        // When online, queues the ConnectionPushDataToSever work with an intent for that class.
        if (AppUtils.isNetworkAvailable(OnDemandFromBranchActivity.this)) {
            ConnectionPushDataToSever.enqueueWork(OnDemandFromBranchActivity.this, new Intent(OnDemandFromBranchActivity.this, ConnectionPushDataToSever.class));
        }

        imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        cardLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        handler2 = new Handler();
        optionBeans = new ArrayList<>();
        answerItems = new ArrayList<>();
        answerJson = new JSONObject();
        crashReporter = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        guid = AppUtils.generateGuid();
        fontAsset = getResources().getString(R.string.font_name);
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/" + fontAsset);
        submitButton = (Button) findViewById(R.id.submit_button);
        titleText = (TextView) findViewById(R.id.title_text);
        cameraIcon = (ImageView) findViewById(R.id.previous_button);
        clearButton = (ImageView) findViewById(R.id.clear_button);

        // The session cookie and token are read once here and used for the whole life of the
        // activity.
        HashMap<String, String> xHeader = AppUtils.getSessionHeaders(this);
        cookie = xHeader.get("Cookie");
        csrfToken = xHeader.get("token");
        // Launch extras. nid is the form and its media folder, rid and rdid are parsed as ints at
        // submission, and gps must hold a number or parseInt throws here.
        folderName = getIntent().getStringExtra("nid");
        groupId = getIntent().getStringExtra("rid");
        draftName = getIntent().getStringExtra("rdid");
        dueDate = getIntent().getStringExtra("duedate");
        custGuid = getIntent().getStringExtra("cust_guid");

        currentPage2 = Integer.parseInt(getIntent().getStringExtra("gps"));
        failureCount = getIntent().getIntExtra("gps_mandatory", 0);
        draftId = getIntent().getIntExtra("draft_id", 0);

        branchName = String.valueOf(getIntent().getIntExtra("occurrence_type", 1));
        accountName = getIntent().getStringExtra("account_name");

        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);

        preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        initCredentials();
        currentValue = dbHelper.getReportRules(folderName);
        // Forms of occurrence type 2 opened without a draft id look up their draft by form and due
        // date.
        if((draftId == 0) && branchName.equals("2")) {
            draftId = dbHelper.getDraftId(folderName, dueDate);
        }
        draftForms = dbHelper.getDraftForms(String.valueOf(draftId));
        for(int i = 0; i < draftForms.size(); i++) {
            WebformDraftFormBean webformDraftFormBean = draftForms.get(i);
            WebformReportDataBean webformReportDataBean = new WebformReportDataBean();
            webformReportDataBean.setFieldId(webformDraftFormBean.getPid());
        }
        formLayout = (LinearLayout) findViewById(R.id.form_container);

        headerCellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT
        );
        headerCellParams.setMargins(5, 5, 5, 5);
        try {
            // With rules present, the daily limit is checked. Submissions counted today for this
            // customer and form at or above a limit other than 0 show a message and finish; for
            // example, a limit of 3 with 3 already sent. onCreate still runs to its end after
            // finish.
            if(!currentValue.equals("0")) {
                formConfig = new JSONObject(currentValue);
                int submissionsRule = Integer.parseInt(formConfig.getString("submissions"));
                Date c = Calendar.getInstance().getTime();
                // Today's date is formatted as dd-MM-yyyy and converted by AppUtils to the
                // epoch seconds that countSubmissions counts submissions from.
                SimpleDateFormat presentDate = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = presentDate.format(c);
                String dateInMiliseconds = String.valueOf(AppUtils.parseDate(formattedDate));
                int activatedCount = dbHelper.countSubmissions(custGuid, folderName, dateInMiliseconds, dateInMiliseconds, 0);
                if(activatedCount >= submissionsRule && submissionsRule != 0) {
                    Toast.makeText(this, getResources().getString(R.string.submission_limit) + " " + submissionsRule + " times per day.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                formConfig = new JSONObject();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fields load from the database. When none are stored, the fetch path draws the first page
        // later, so it is drawn here only when fields exist.
        loadWebformFields(folderName);
        if (fieldBeans.size() != 0) {
            buildFirstPage();
        }

        submitButton.setOnClickListener(this);

        // The location prompt appears at start only for forms with location turned on.
        if (currentPage2 == 1) {
            initLocationClient(this);
        }

        ActionBar actionBar = this.getSupportActionBar();
        // The title is set again as a custom view, in the title colour at 20 sp.
        TextView tvTitle = new CustomFontTextView(this.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.title_color));
        tvTitle.setTextSize(20);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(tvTitle);

        // Point rules for the form are loaded once, and errors are ignored.
        loadFormPoints();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.submit_confirm_title))
                .setCancelable(false).setMessage(getResources().getString(R.string.submit_confirm_message)).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Location is required while currentPage is still 0, location is on and
                        // gps_mandatory is 1. Updates start if permission is held, the settings
                        // prompt and an alert are shown, and nothing is submitted.
                        if (currentPage == 0 && currentPage2 == 1 && failureCount == 1) {
                            boolean addressCategory = hasLocationPermission();
                            if (addressCategory) {
                                startLocationUpdates();
                            }
                            final Context lContext = OnDemandFromBranchActivity.this;
                            initLocationClient(lContext);
                            AppUtils.showAlert(OnDemandFromBranchActivity.this, getResources().getString(R.string.location_required_title), getResources().getString(R.string.location_required_message));
                        } else {
                            // Submission path. findFieldIndex stores the row and scores the points
                            // first; saveSubmission then stores the JSON with those points under
                            // the row id, and the draft is deleted with draftId set back to 0.
                            currentFieldId = Integer.parseInt(folderName);
                            final int reportIndex = findFieldIndex(reportData, currentFieldId);
                            saveSubmission(answerJson, folderName, reportIndex, answersArray);

                            if (draftId != 0) {
                                dbHelper.deleteFormSubmitDraft(String.valueOf(draftId));
                                draftId = 0;
                            }
                            if (AppUtils.isNetworkAvailable(OnDemandFromBranchActivity.this)) {
                                // Media upload, file registration and the report post run on a
                                // plain thread. Without a network the data stays stored locally
                                // and the message says so. isFirstPage false stops onPause from
                                // saving a new draft.
                                new Thread(new Runnable() {
                                    public void run() {
                                        uploadMedia(videoPaths, photoPaths, voicePaths, folderName, reportIndex);
                                    }
                                }).start();
                                isFirstPage = false;
                                Toast.makeText(OnDemandFromBranchActivity.this, getResources().getString(R.string.form_submitted), Toast.LENGTH_SHORT).show();
                            } else {
                                isFirstPage = false;
                                AppUtils.showMessage(OnDemandFromBranchActivity.this, getString(R.string.no_internet_saved));
                            }
                            dialog.dismiss();
                            // When the form reports points, a full-screen translucent dialog shows
                            // the score cut to an int, and its OK closes the activity. Otherwise
                            // the activity closes at once.
                            if (dbHelper.getReportPoints(Integer.parseInt(folderName), false) == 1) {
                                final Dialog pointsDialog = new Dialog(OnDemandFromBranchActivity.this,
                                        android.R.style.Theme_Translucent_NoTitleBar);
                                pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                Window window = pointsDialog.getWindow();
                                WindowManager.LayoutParams wlp = window.getAttributes();
                                wlp.gravity = Gravity.CENTER;
                                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                                window.setAttributes(wlp);
                                pointsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                pointsDialog.setContentView(R.layout.dialog_points);
                                pointsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                pointsDialog.setCancelable(true);
                                pointsDialog.show();

                                TextView okTextView = (TextView) pointsDialog.findViewById(R.id.ok_text);
                                TextView mBonusText = (TextView) pointsDialog.findViewById(R.id.points_text);
                                mBonusText.setText("You have scored " + (int) distance + " points for submitting this form.");
                                okTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pointsDialog.dismiss();
                                        finish();
                                    }
                                });
                            } else finish();
                        }
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO keeps the form on screen. Answers of the latest page, listed by field
                        // id in the last keyHistory entry, leave reportData, and currentIndex
                        // returns to where the last check began.
                        int i = fileNames.size();
                        String[] check = keyHistory.get(i - 1).split("-");
                        for(int j = 0; j < check.length; j++) {
                            for(int k = 0; k < reportData.size(); k++) {
                                if (reportData.get(k).getFieldId() == Integer.parseInt(check[j])) {
                                    reportData.remove(k);
                                }
                            }
                        }
                        currentIndex = activeIndex;
                        dialog.dismiss();
                    }
                }).create();


        // Rebuilds the previous page from fileNames, drops every value collected on the page being
        // left, and pops both histories.
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    emptyStateFlag = 0;
                    formLayout.removeAllViews();
                    int i = fileNames.size();
                    if(i >= 2) {
                        // Rebuild the previous page's fields
                        String[] arrayCheck = fileNames.get(i - 2).split("-");
                        // Each rebuilt input replaces a stale one kept just before the rebuilt rows.
                        int rebuiltStart = editTexts.size();
                        int rebuiltBarcodeStart = barcodeInputs.size();
                        // Example: page A has text fields a1 and a2 and page B has b1, so
                        // editTexts is a1, a2, b1. Rebuilding A appends a1' and a2' and removes
                        // index 2 and then index 1, leaving a1, a1', a2'. Dropping B's one text
                        // field then removes index 0, leaving a1', a2'.
                        for(int k = 0; k < arrayCheck.length; k++) {
                            // currentIndex follows the rebuilt indices, so it ends at the previous
                            // page's last field, as clearVideo expects.
                            currentIndex = Integer.parseInt(arrayCheck[k]);
                            int textCount = editTexts.size();
                            int barcodeCount = barcodeInputs.size();
                            addFieldRow(0);
                            if (editTexts.size() > textCount) {
                                editTexts.remove(--rebuiltStart);
                            }
                            if (barcodeInputs.size() > barcodeCount) {
                                barcodeInputs.remove(--rebuiltBarcodeStart);
                            }
                        }
                        // Drop the values collected on the page being left
                        String[] check = fileNames.get(i - 1).split("-");
                        for(int j = 0; j < check.length; j++) {
                            String type = fieldBeans.get(Integer.parseInt(check[j])).getFieldType();
                            int fieldId = fieldBeans.get(Integer.parseInt(check[j])).getFieldId();
                            String fieldIdString = String.valueOf(fieldId);

                                if (type.equalsIgnoreCase("textfield") || type.equalsIgnoreCase("number") || type.equalsIgnoreCase("email") || type.equalsIgnoreCase("textarea")) {
                                    // Text-like fields carry no id in editTexts. One EditText is
                                    // removed from just before the rebuilt rows for each text field
                                    // on the page being left, so editTexts must stay in the order
                                    // the pages were shown.
                                    editTexts.remove(--rebuiltStart);
                                } else if (type.equalsIgnoreCase("barcode")) {
                                    barcodeInputs.remove(--rebuiltBarcodeStart);
                                } else  if (type.equalsIgnoreCase("photo")) {
                                    photoPaths.remove(fieldId);
                                } else if (type.equalsIgnoreCase("voice")) {
                                    voicePaths.remove(fieldId);
                                } else if (type.equalsIgnoreCase("video")) {
                                    videoPaths.remove(fieldId);
                                } else if (type.equalsIgnoreCase("date")) {
                                    dateValues.remove(fieldIdString);
                                } else if (type.equalsIgnoreCase("time")) {
                                    timeValues.remove(fieldIdString);
                                } else if (type.equalsIgnoreCase("select")) {
                                    selectValues.remove(fieldIdString);
                                    checkedOptions.remove(fieldIdString);
                                }
                        }




                        // Answers of the page being left are removed from reportData by field id.
                        String[] query = keyHistory.get(i - 1).split("-");
                        for(int j = 0; j < query.length; j++) {
                            for(int mm = 0; mm < reportData.size(); mm++) {
                                if (reportData.get(mm).getFieldId() == Integer.parseInt(query[j])) {
                                    reportData.remove(mm);
                                }
                            }
                        }


                        // The page being left is popped from both histories.
                        fileNames.remove(i - 1);
                        keyHistory.remove(i - 1);
                    }
                    // Back on the first page, the back icon is hidden and the first-page flag is
                    // restored.
                    if(i == 2) {
                        emptyStateFlag = 1;
                        cameraIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearVideo();
            }
        });

    }

    /**
     * Home acts as back, and every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Stops fused updates when they were set up. While the form is not submitted, it saves the
     * answers as a draft on a new thread each time the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fusedLocationClient != null) {
            stopLocationUpdates();
        }
        if (isFirstPage) {
            new Thread(new Runnable() {
                public void run() {
                    saveDraft("0");
                }
            }).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first grant result is read. Code 1 is location; 2 resumes a camera capture with
        // the field and file name kept before the request; 3 opens the image picker; 4 opens the
        // audio dialog with the kept field, stem and button; 5 opens the video picker. For codes 3
        // and 5 the first permission requested is CAMERA, so that is the one checked.
        if (grantResults.length > 0) if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            requestLastLocation();
            AppUtils.showMessage(this, "Please allow the location access to proceed.");
            finish();
        } else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // createImageFile sets photoPath to the new file's absolute path, so the map entry
            // below gets the full path rather than the name.
            photoPath = audioPath;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile(1, photoPath));
            photoPaths.put(editIndex, photoPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 100);
        } else if (requestCode == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 250);
        } else if (requestCode == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAudioDialog(editIndex, audioPath, activeImage);
        } else if (requestCode == 5 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 400);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            System.out.println("onRestore Intance called");
            // Restores the pending capture path, so the camera result can still be shown after the
            // activity was recreated.
            if (savedInstanceState.containsKey("cameraImageUri")) {
                photoPath = savedInstanceState.getString("cameraImageUri");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For forms with location on, builds the fused objects each time the activity resumes, asks
     * for fine location through Dexter, and starts updates at once when permission is already
     * held. Dexter's grant callback starts them as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentPage2 == 1) {
            final Context lContext = OnDemandFromBranchActivity.this;
            locationManager = (LocationManager) lContext.getSystemService(LOCATION_SERVICE);
            checkLocationSettings();
            requestLastLocation();
            boolean addressCategory = hasLocationPermission();
            if (addressCategory) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Keeps the pending capture path across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("onSaved Intance called");
        if ((photoPath != null) && (!photoPath.equals(""))) {
            outState.putString("cameraImageUri", photoPath);
        }
    }

    /**
     * Dismisses the progress and location dialogs when they exist.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Removes the fused callback. It needs checkLocationSettings to have run, which onPause makes
     * sure of by checking the client for null.
     */
    public void stopLocationUpdates() {
        FusedLocationProviderClient fusedLocationClient = this.fusedLocationClient;
        LocationCallback callback = this.locationCallback;
        fusedLocationClient.removeLocationUpdates(callback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(logTag, "Location updates stopped!");
            }
        });
    }

    public void stopVoiceService() {
        stopService(new Intent(this, VoiceForegroundService.class));
    }

    /**
     * Stops and releases the recorder and clears it. Errors are only printed, including the
     * NullPointerException when nothing is recording; the recorder then stays as it was and no
     * toast is shown.
     */
    public void stop(View view) {
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            Toast.makeText(getApplicationContext(), getString(R.string.recording_stopped), Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fine location counts here; coarse permission alone returns false.
     */
    private boolean hasLocationPermission() {
        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    private void loadFormPoints() {
        try {
            fieldPoints = dbHelper.getFormFieldPoints(folderName);
        } catch (Exception e) {
        }
    }

    public void showFieldValue(int index, String fieldValue) {
        handleFieldResult(4, index, fieldValue, null);
    }

    /**
     * Registered for the submit button. It reads the view id and does nothing more.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Adds what a form type sends beside the field answers to the submission JSON. Plain forms
     * send nothing more; SalesCaptureFormActivity adds its code lines.
     */
    protected void putCodeLines(JSONObject submission) throws JSONException {
    }

    /**
     * Called once the submission row is stored, with its local id. Plain forms store nothing
     * more; SalesCaptureFormActivity stores its code lines under this id.
     */
    protected void storeCodeLines(int sid, String nid) {
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The connection callbacks only print.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        System.out.println("loc suspended");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        System.out.println("loc connected");
    }



    /**
     * Compression progress dialog, shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog2;

    /**
     * Compresses a picked video off the main thread. The arguments are the source path and the
     * target passed by fetchVideo. Success means the compressor returned a non-empty output path,
     * and any exception counts as failure.
     */
    class VideoCompressTask extends AsyncTask<String, Void, Boolean> {
        String outputPath = "";
        String sourcePath = "";
        @Override
        protected Boolean doInBackground(String... strings) {
            sourcePath = strings[0];
            outputPath = strings[1];
            try {
                outputPath =  VideoCompressor.getInstance(OnDemandFromBranchActivity.this).compressVideo(strings[0], strings[1]);
                if(outputPath.isEmpty()) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        /**
         * Handles the result for the field in selectedIndex when the task finishes. A compressed
         * file of at most 30 whole MB replaces the field's earlier video, deleting that file, and
         * the row switches from icon to preview. A larger file is refused with a message and
         * nothing is stored. On failure the original source path is stored instead.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try{
            progressDialog2.dismiss();
            if(aBoolean) {
                File compressedSize = new File(outputPath);
                // Integer division rounds down: 31999999 bytes is 30 MB and is accepted, while
                // 32505856 bytes is 31 MB and is refused.
                long compressedInMB = compressedSize.length() / 1024/ 1024;
                if(compressedInMB<=30) {
                    if(videoPaths.get(selectedIndex) != null) {
                        File delFile = new File(videoPaths.get(selectedIndex));
                        if(delFile.exists()) {
                            delFile.delete();
                        }
                    }
                    videoPaths.put(selectedIndex, outputPath);
                    if(photoViews.get(selectedIndex) != null && videoContainers.get(selectedIndex) != null && videoViews.get(selectedIndex) != null ) {
                        photoViews.get(selectedIndex).setImageResource(Drawables.placeholderImage);
                        photoViews.get(selectedIndex).setVisibility(View.GONE);
                        videoContainers.get(selectedIndex).setVisibility(View.VISIBLE);
                        videoViews.get(selectedIndex).setVideoPath(outputPath);
                        videoViews.get(selectedIndex).seekTo(3);
                        videoViews.get(selectedIndex).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(outputPath);
                                try {
                                    // The frame near 3 µs becomes the view's background as a
                                    // thumbnail. If decoding runs out of memory, the view is moved
                                    // to the 3 ms mark instead.
                                    Bitmap bitmap=mediaMetadataRetriever.getFrameAtTime(3);
                                    videoViews.get(selectedIndex).setBackground(new BitmapDrawable(bitmap));
                                } catch (OutOfMemoryError err) {
                                    videoViews.get(selectedIndex).seekTo(3);
                                } finally {
                                    try {
                                        mediaMetadataRetriever.release();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                } else {
                    AppUtils.showMessage(OnDemandFromBranchActivity.this, getResources().getString(ResourceIds.fileTooLarge));
                }
            } else {
                // A failed compression keeps the original video path as the answer.
                videoPaths.put(selectedIndex, sourcePath);
                AppUtils.showMessage(OnDemandFromBranchActivity.this,getString(ResourceIds.compressFailed) );
            }
        } catch (Exception e){
            AppUtils.showMessage(OnDemandFromBranchActivity.this,getString(ResourceIds.compressFailed) );
        }
        System.out.println("compresseddd>>>"+ aBoolean);
    }

    /**
     * Shows a progress dialog that cannot be cancelled before the background step starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog2 = new ProgressDialog(OnDemandFromBranchActivity.this);
        progressDialog2.setMessage(getResources().getString(ResourceIds.compressingMessage));
        progressDialog2.setCancelable(false);
        progressDialog2.show();
    }
}

/**
 * Time picker bound to the row's text view. It writes to the static timeValues under the static
 * selectedTimeKey, so the value goes to whichever field opened a picker last.
 */
public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    TextView textView;
    int hourOfDay;
    int minuteOfHour;

    @SuppressLint("ValidFragment")
    public TimePickerFragment(TextView textView, int hourOfDay, int minuteOfHour) {
        this.textView = textView;
        this.hourOfDay = hourOfDay;
        this.minuteOfHour = minuteOfHour;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A start of 0:00, which is how an unset time arrives, is replaced by the current time.
        if (hourOfDay == 0 && minuteOfHour == 0) {
            final Calendar c = Calendar.getInstance();
            hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            minuteOfHour = c.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), Style.dialogTheme, this, hourOfDay, minuteOfHour,
                android.text.format.DateFormat.is24HourFormat(getActivity()));
        return timePickerDialog;
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stores HH:mm:00 with a two-digit hour and minute: 9 and 5 give "09:05:00", and
        // formatTime is given "09:05" for display.
        timeValues.put(selectedTimeKey, String.format("%02d", hourOfDay)+":"+String.format("%02d",minute)+":00");
        textView.setText(AppUtils.formatTime(getActivity(), String.format("%02d", hourOfDay)+":"+String.format("%02d",minute)));
    }
}

/**
 * Date picker bound to the row's text view, writing to the static dateValues under dateKey. Year
 * 0, which is how an unset date arrives, opens at today.
 */
public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TextView textView;
    int year, month, dayOfMonth;

    @SuppressLint("ValidFragment")
    public DatePickerFragment(TextView textView, int year, int month, int dayOfMonth) {
        this.textView = textView;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(year==0) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog date = new DatePickerDialog(getActivity(), Style.dialogTheme, this, year, month, dayOfMonth);

        // The cancel button clears both the stored date and the shown text.
        date.setButton(DialogInterface.BUTTON_NEGATIVE, getString(ResourceIds.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dateValues.put(dateKey,"");
                            textView.setText("");
                        }
                    }
                });
        return date;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Stores year-month-day, with the 0-based month raised by one and zero-padded, so month
        // index 2 and day 7 give "-03-07" after the year.
        dateValues.put(dateKey, year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth));
        textView.setText(AppUtils.formatDate(getActivity(), year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth)));
    }
}
}
