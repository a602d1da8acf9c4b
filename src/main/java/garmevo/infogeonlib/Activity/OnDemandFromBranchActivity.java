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
import app.infocapture.InfoCaptureApi;
import base.BaseActivity;
import broadcast.BroadcastHelper;
import crash.CrashEventBuilder;
import crash.CrashReporter;
import crash.ExceptionInfoFactory;
import app.database.LocalDatabase;
import geo.LocationClient;
import geo.LocationSettingsClient;
import geo.LocationUpdateCallback;
import geo.SettingsRequest;
import network.ApiRequest;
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

public class OnDemandFromBranchActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Listener {
    private static final String logTag = SalesCaptureFormActivity.class.getSimpleName();

    private final Handler handler = new Handler();

    SharedPreferences preferences;
    LocalDatabase dbHelper;
    Typeface fontFace;
    RelativeLayout rootLayout;

    LinearLayout formLayout;
    RelativeLayout.LayoutParams imageLayoutParams;
    RelativeLayout.LayoutParams cardLayoutParams;
    TableRow.LayoutParams cellParams;
    TableRow.LayoutParams headerCellParams;

    List<EditText> editTexts = new ArrayList<>();
    List<Spinner> spinners = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<ImageButton> imageButtons = new ArrayList<>();
    List<WebView> webViews = new ArrayList<>();
    List<EditText> barcodeInputs = new ArrayList<>();
    List<ImageView> imageViews = new ArrayList<>();

    HashMap<Integer, ImageView> photoViews = new HashMap<>();
    HashMap<Integer, VideoView> videoViews = new HashMap<>();
    HashMap<Integer, RelativeLayout> videoContainers = new HashMap<>();
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();

    /**
     * These are static, so the values are shared by every instance of this activity and outlive
     * any one instance.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();
    static LinkedHashMap<String, LinkedHashMap<String, String>> nestedAnswers = new LinkedHashMap<>();

    List<WebformBean> fieldBeans;
    List<WebformKeyValueBean> optionBeans;
    List<WebformBean> filteredFieldBeans;
    List<WebformKeyValueBean> answerItems;


    LinkedHashMap<Integer, String> photoPaths;
    LinkedHashMap<Integer, String> videoPaths;
    LinkedHashMap<Integer, String> voicePaths;
    ArrayList<WebformDraftFormBean> draftForms = new ArrayList<>();
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPoints = new LinkedHashMap<>();

    Uri imageUri;
    JSONObject formConfig;
    Button submitButton;
    ImageButton cancelButton;
    ProgressDialog progressDialog;
    CrashReporter crashReporter;

    ResultCallback formCallback = new ResultCallback() {};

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

    private void fetchVideo(String videoUrl, int videoId) {
        File videoFolder = new File(getExternalFilesDir("Garmevo"), "/Videos");
        // mkdir creates only one level; the parent comes from getExternalFilesDir.
        if (!videoFolder.exists()) videoFolder.mkdir();

        String filePrefix = String.valueOf(videoId);
        String fileSuffix = String.valueOf(System.currentTimeMillis() / 1000);

        File downloadedVideoFile = new File(videoFolder.getPath());
        VideoCompressTask compressionTask = new VideoCompressTask();
        compressionTask.execute(videoUrl, downloadedVideoFile.getPath());
    }


    private void parseWebformJson(String jsonResponse, Integer nodeId) {
        try {
            String componentType;
            List<WebformBean> parsedFieldBeans = new ArrayList<>();
            List<WebformKeyValueBean> parsedOptionBeans = new ArrayList<>();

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
                    // Component keys are the numeric field IDs, and the same ID is copied onto
                    // every option of a select.
                    webformField.setFieldId(Integer.parseInt(componentKey));
                    webformField.setFieldName(componentData.getString("name"));
                    webformField.setFieldType(componentData.getString("type"));
                    webformField.setDefaultValue(componentData.getString("value"));
                    // "required" and "weight" arrive as strings. A non-numeric value throws
                    // NumberFormatException, which only the caller's catch handles.
                    webformField.setIsMandatory(Integer.parseInt(componentData.getString("required")));
                    webformField.setWeight(Integer.parseInt(componentData.getString("weight")));

                    JSONObject fieldExtra = componentData.getJSONObject("extra");
                    componentType = componentData.getString("type");
                    if (componentType.equalsIgnoreCase("select")) {
                        webformField.setIsMultipleSelect(Boolean.valueOf(fieldExtra.getString("multiple")));
                        webformField.setAsList(Boolean.valueOf(fieldExtra.getString("aslist")));
                        // Items are newline-separated "key|value" lines, and trim drops a trailing
                        // newline so no empty last line is split. Each line must hold a "|" or
                        // reading index 1 throws. That exception is not a JSONException, so it
                        // leaves this method.
                        String[] selectItems = fieldExtra.getString("items").trim().split("\n");
                        for (int itemIdx = 0; itemIdx < selectItems.length; itemIdx++) {
                            // split takes a regex, so the pipe is escaped; a bare "|" would split
                            // between every character.
                            String[] keyValuePair = selectItems[itemIdx].split("\\|");
                            WebformKeyValueBean optionBean = new WebformKeyValueBean();
                            optionBean.setNid(nodeId);
                            optionBean.setFieldId(Integer.parseInt(componentKey));
                            optionBean.setKey(keyValuePair[0]);
                            optionBean.setValue(keyValuePair[1]);

                            parsedOptionBeans.add(optionBean);
                        }
                    } else {
                        // Non-select fields are stored with both the multiple and list flags set
                        // to true.
                        webformField.setIsMultipleSelect(true);
                        webformField.setAsList(true);
                    }
                    if (componentType.equalsIgnoreCase("photo")) {
                        webformField.setCameraType(fieldExtra.getInt("private"));
                    } else {
                        webformField.setCameraType(0);
                    }

                    parsedFieldBeans.add(webformField);
                }

                // Fields and options are saved only when the response's top level is a JSON
                // object; any other JSON value saves nothing and raises no error. A JSONException
                // anywhere above skips both saves.
                dbHelper.saveFormFields(parsedFieldBeans);
                dbHelper.insertFormFieldValues(parsedOptionBeans);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            crashReporter.report(new CrashEventBuilder().setExceptionInfo(new ExceptionInfoFactory(getApplicationContext(), null).create(Thread.currentThread().getName(), ex)).setFatal(false).build());
        }

    }


    private LocationClient fusedLocationClient;

    private LocationSettingsClient settingsClient;
    private LocationRequest locationRequest;
    LocationManager locationManager;
    LocationListener locationListener;

    private LocationUpdateCallback locationCallback;

    private SettingsRequest settingsRequest;

    private Location lastLocation;
    private String locationTime;

    double distance;



    /**
     * Returns null when no enabled provider meets fine accuracy, when neither location permission
     * is granted, or when no cached fix exists.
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
            if (networkEnabled) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // This runs after the network read, so with both flags set a GPS fix wins. A null GPS
            // fix also replaces a network fix.
            if (gpsEnabled)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null)
                result = new LatLng(location.getLatitude(), location.getLongitude());
        }

        return result;
    }

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    private String folderName;
    /**
     * This is one fixed instance, so the same reference can be posted to a Handler and later
     * removed from it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    Dialog dialog;
    AlertDialog alertDialog;
    boolean isPlaying;
    TextView titleText, statusText;
    ImageView playButton;
    SeekBar seekBar;
    double durationMs = 0;



    private ArrayAdapter<String> adapter;
    private BroadcastHelper broadcastHelper;


    public MediaRecorder recorder;
    public MediaPlayer player;
    ImageView cameraIcon;
    String deviceId;
    private String custGuid;
    private String dueDate;
    private String branchName;
    private String groupId;
    int emptyStateFlag = 1;
    private String accountName;
    private String guid;

    static Double latitude;
    /**
     * The chained assignment sets both latitude and longitude to 0.0; latitude is declared first
     * and would otherwise stay null.
     */
    static Double longitude = latitude = 0.0;
    private String cookie;
    private String csrfToken;

    AmazonS3 s3Client;
    JSONObject answerJson;
    Integer formNodeId;
    private int draftId = 0;
    private int currentIndex2 = 0;
    private int currentPage2;
    private int pageTotal;
    JSONArray answersArray = new JSONArray();
    private String draftName;
    private static String cacheKey;
    int currentPage = 0;
    boolean isLoading;
    private int currentIndex = 0;
    private static int pendingRequestCode = -1;
    private String audioPath = "";

    private boolean isFirstPage = true;
    private int pageOffset = 0;

    private int editIndex = -1;

    String photoPath = "";
    private ImageView activeImage = null;


    private String currentValue = "";

    Handler handler2;

    private int selectedIndex = -1;
    int answeredCount = 0;
    int skippedCount = 0;
    int editableCount = 0;
    List<WebformReportDataBean> answeredData = new ArrayList<>();


    ProgressDialog progressDialog1;

    int branchCount = 0;
    JSONObject formData = null;
    boolean isCompleted;
    int branchIndex = 0;
    ImageView clearButton;
    HashMap<String, JSONObject> jsonCache = new HashMap<>();
    ArrayList<Integer> selectedIds = new ArrayList<>();
    ArrayList<String> keyHistory = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    private long lastActionTime = 0;
    int activeIndex = 0;
    int columnIndex = 0;

    private void fetchWebform(Integer nodeId) {
        new AsyncTask<Void, Void, String>() {

            // The network call and database writes run off the main thread, and "" is the failure
            // signal onPostExecute checks. A parse failure still returns the body, so the form is
            // built from whatever the database holds.
            @Override
            protected String doInBackground(Void... aVoid) {
                String webformContent;
                try {
                    webformContent = InfoCaptureApi.getNode(cookie, csrfToken, nodeId);
                    if (!InfoCaptureApi.lastStatusCode.equalsIgnoreCase("200")) {
                        return "";
                    }
                    // A 200 response whose trimmed body is 10 characters or fewer counts as no
                    // form.
                    if (webformContent.trim().length() <= 10) {
                        return "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    crashReporter.report(new CrashEventBuilder().setExceptionInfo(new ExceptionInfoFactory(getApplicationContext(), null).create(Thread.currentThread().getName(), ex)).setFatal(false).build());
                    return "";
                }
                try {
                    parseWebformJson(webformContent, nodeId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    crashReporter.report(new CrashEventBuilder().setExceptionInfo(new ExceptionInfoFactory(getApplicationContext(), null).create(Thread.currentThread().getName(), ex)).setFatal(false).build());
                }
                return webformContent;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (!result.equals("")) {
                        // Reloads the rows parseWebformJson just saved from the database, then
                        // builds the first page.
                        loadWebformFields(String.valueOf(nodeId));
                        buildFirstPage();
                    }
                } catch (Exception ex) {
                    crashReporter.report(new CrashEventBuilder().setExceptionInfo(new ExceptionInfoFactory(getApplicationContext(), null).create(Thread.currentThread().getName(), ex)).setFatal(false).build());
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Appends to fieldBeans and optionBeans without clearing them, so both lists must be non-null
     * and a second call adds the rows again. Copies keep field data but not node IDs. With no
     * stored fields it starts a download if online and returns with nothing added; the download
     * calls back into this method.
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
     * Only request code 1 yields a file; any other code returns null. An existing file of that
     * name is deleted and recreated empty. photoPath is set before creation, so it holds the path
     * even if creating fails.
     */
    private File createImageFile(int requestCode, String fileName) {
        File storageDir = new File(getExternalFilesDir(AppUtils.appFolder) + File.separator + folderName);

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        if (requestCode == 1) {
            File image = new File(storageDir.getPath() + File.separator + fileName);
            photoPath = image.getAbsolutePath();
            try {
                if (image.exists()) {
                    image.delete();
                }
                image.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        } else return null;
    }

    private void buildFirstPage() {
        int break_index = 0;


        clearButton.setVisibility(View.VISIBLE);
        // Only the first draft is read. A draft whose JSON fails to parse is ignored, and formData
        // keeps its prior value.
        if (draftForms.size() > 0) {
            try {
                formData = new JSONObject(draftForms.get(0).getFullJson());
            } catch (Exception e) {
            }
        }
        if (currentIndex == 0) {
            cameraIcon.setVisibility(View.GONE);
        }
        // Row 0 is added and recorded before the loop, so selectedIds starts at 0 and the loop's
        // indexes start at 1.
        selectedIds.add(0);
        addFieldRow(0);
        JSONObject jsonObjectElse = new JSONObject();

        // Without a readable "branching" object, the empty default lets the loop add every field.
        if (formConfig.has("branching")) {
            try {
                jsonObjectElse = formConfig.getJSONObject("branching");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each pass adds one row and records its index. The loop stops on the first field whose ID
        // is a key of the branching object, without adding that field. Example: field IDs 3, 5, 7
        // with a rule on 7 give keyHistory "3-5-7", fileNames "0-1-2", currentIndex 2 and
        // branchIndex 2. That makes three rows in all, counting the one added before the loop.
        String temp1 = "";
        String temp2 = "0";


        // Add fields until the first one that has a branching rule
        for (int j = 0; j < fieldBeans.size(); j++) {
            String fId = String.valueOf(fieldBeans.get(j).getFieldId());
            temp1 += fId;
            if (jsonObjectElse.has(fId)) {
                break_index = j;
                break;
            }

            currentIndex = currentIndex + 1;
            temp2 += "-";
            addFieldRow(0);
            selectedIds.add(currentIndex);
            temp1 += "-";
            temp2 += currentIndex;
        }
        keyHistory.add(temp1);
        fileNames.add(temp2);
        // When no field has a branching rule, the loop adds every field and break_index stays 0.
        // That is the same value as a rule on the first field, and temp1 then ends with a "-".
        branchIndex = break_index;
        formLayout.setPadding(5, 15, 5, 5);

    }
}
