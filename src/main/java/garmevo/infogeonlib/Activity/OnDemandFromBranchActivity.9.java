package garmevo.infogeonlib.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.FormFieldPointsBean;
import garmevo.infogeonlib.POJO.WebformBean;
import garmevo.infogeonlib.POJO.WebformDraftFormBean;
import garmevo.infogeonlib.POJO.WebformKeyValueBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.R;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import app.database.LocalDatabase;
import utils.AppUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandFromBranchActivity extends c.c_2 implements View.OnClickListener, b6.f_2.a_2 {

    private static final String logTag = SalesCaptureFormActivity.class.getSimpleName();
    private static String deviceId2;
    ProgressDialog progressDialog;
    public MediaRecorder recorder;
    public MediaPlayer player;
    v5.i_2 crashReporter;

    SharedPreferences sharedPreferences;
    LocationManager locationManager;
    RelativeLayout.LayoutParams imageLayoutParams;

    RelativeLayout rootLayout;
    TableRow.LayoutParams headerCellParams;
    TableRow.LayoutParams cellParams;
    String photoPath = "";
    RelativeLayout.LayoutParams cardLayoutParams;
    TextView titleText;
    ImageView cameraIcon;
    ImageView clearButton;
    Typeface fontFace;
    Button submitButton;
    Integer currentFieldId;
    List<WebformBean> fieldBeans;
    List<WebformBean> filteredFieldBeans;
    List<WebformKeyValueBean> optionBeans;
    List<WebformKeyValueBean> answerItems;
    List<EditText> editTexts = new ArrayList<>();
    List<CheckBox> checkBoxes = new ArrayList<>();
    LinkedHashMap<String, LinkedHashMap<String, String>> checkedOptions = new LinkedHashMap<>();
    ArrayList<WebformDraftFormBean> draftForms = new ArrayList<>();
    LinkedHashMap<Integer, ArrayList<FormFieldPointsBean>> fieldPoints = new LinkedHashMap<>();
    JSONArray answersArray = new JSONArray();
    /**
     * keyHistory and fileNames are parallel lists with one entry per shown page; see the back
     * button handler.
     */
    ArrayList<String> keyHistory = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    LinkedHashMap<Integer, String> photoPaths;
    LinkedHashMap<Integer, String> voicePaths;
    LinkedHashMap<Integer, String> videoPaths;
    List<WebformReportDataBean> reportData = new ArrayList<>();
    double distance;
    AlertDialog alertDialog;
    Handler handler2;
    JSONObject answerJson;
    Uri imageUri;
    Dialog dialog;
    /**
     * These maps are static, keyed by field id as a string. They outlive a single instance of this
     * activity within the process.
     */
    static LinkedHashMap<String, String> timeValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> dateValues = new LinkedHashMap<>();
    static LinkedHashMap<String, String> selectValues = new LinkedHashMap<>();
    LocalDatabase dbHelper;
    int editableCount = 0;
    int answeredCount = 0;
    int mediaCount = 0;
    private String currentValue = "";
    JSONObject errorJson = null;
    ImageView playButton;
    JSONObject formConfig;
    int activeIndex = 0;
    int currentPage = 0;
    LinearLayout formContainer;
    private String cookie;
    private String csrfToken;
    int emptyStateFlag = 1;
    private int currentPage2;
    private String folderName;
    private String groupId;
    private String draftName;
    private String custGuid;
    private String dueDate;
    private int draftId = 0;
    private String branchName;
    private String accountName;
    private int failureCount;
    private x6.b_2 fusedLocationClient;
    String deviceId;
    private String guid;
    private int editIndex = -1;
    private String audioPath = "";
    private ImageView activeImage = null;
    private x6.d_2 locationCallback;
    private int currentIndex = 0;
    private ArrayAdapter<String> optionAdapter;
    private long timestamp = 0L;
    private boolean isFirstPage = true;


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
        deviceId = AppUtils.getDeviceId();

        c.a_2 ad = this.J();
        // Both flags are set before the title view is attached further down.
        ad.v(true);
        ad.y(true);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Each cell takes 0.4 of the row weight, with 3 px side and 4 px vertical margins.
        cellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT,
                0.4f);
        cellParams.setMargins(3, 4, 3, 4);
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
        guid = AppUtils.getGuid();
        // The font file name comes from a string resource and is loaded from the assets "fonts/"
        // folder.
        deviceId2 = getResources().getString(R.string.font_name);
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/" + deviceId2);
        submitButton = (Button) findViewById(R.id.submit_button);
        titleText = (TextView) findViewById(R.id.title_text);
        cameraIcon = (ImageView) findViewById(R.id.previous_button);
        clearButton = (ImageView) findViewById(R.id.clear_button);

        // The Cookie and token headers are read once here and kept for later requests.
        HashMap<String, String> xHeader = AppUtils.getHeaders(this);
        cookie = xHeader.get("Cookie");
        csrfToken = xHeader.get("token");
        folderName = getIntent().getStringExtra("nid");
        groupId = getIntent().getStringExtra("rid");
        draftName = getIntent().getStringExtra("rdid");
        dueDate = getIntent().getStringExtra("duedate");
        custGuid = getIntent().getStringExtra("cust_guid");

        // The "gps" extra is a string that must parse as an int. If it is missing or non-numeric,
        // onCreate throws. Location handling runs only when it equals 1.
        currentPage2 = Integer.parseInt(getIntent().getStringExtra("gps"));
        failureCount = getIntent().getIntExtra("gps_mandatory", 0);
        draftId = getIntent().getIntExtra("draft_id", 0);

        // occurrence_type defaults to 1 and is kept as text. Only "2" triggers the draft lookup
        // below.
        branchName = String.valueOf(getIntent().getIntExtra("occurrence_type", 1));
        accountName = getIntent().getStringExtra("account_name");

        String title = getIntent().getStringExtra("title");
        J().E(title);

        sharedPreferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        initCredentials();
        currentValue = dbHelper.getReportRules(folderName);
        // With no draft_id passed and occurrence type "2", the draft is looked up by form id and
        // due date.
        if((draftId == 0) && branchName.equals("2")) {
            draftId = dbHelper.getDraftId(folderName, dueDate);
        }
        draftForms = dbHelper.getDraftForms(String.valueOf(draftId));
        for(int i = 0; i < draftForms.size(); i++) {
            WebformDraftFormBean webformDraftFormBean = draftForms.get(i);
            WebformReportDataBean webformReportDataBean = new WebformReportDataBean();
            webformReportDataBean.setFieldId(webformDraftFormBean.getPid());
        }
        formContainer = (LinearLayout) findViewById(R.id.form_container);

        headerCellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT
        );
        headerCellParams.setMargins(5, 5, 5, 5);
        try {
            // getReportRules yields "0" when the form has no rules. Otherwise it yields JSON whose
            // "submissions" string is a daily limit, where 0 means unlimited.
            if(!currentValue.equals("0")) {
                formConfig = new JSONObject(currentValue);
                int submissionsRule = Integer.parseInt(formConfig.getString("submissions"));
                Date c = Calendar.getInstance().getTime();
                // Today's date is formatted as dd-MM-yyyy and converted by AppUtils to the
                // millisecond value that countSubmissions is matched against.
                SimpleDateFormat presentDate = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = presentDate.format(c);
                String userId = String.valueOf(AppUtils.getUserId());
                String dateInMiliseconds = String.valueOf(AppUtils.getDateInMillis(formattedDate));
                int activatedCount = dbHelper.countSubmissions(custGuid, folderName, userId, dateInMiliseconds, 0);
                // Example: limit "3" with 3 submissions already counted today shows the toast and
                // closes. finish() does not return early, so the rest of onCreate still runs.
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
        loadWebformFields(folderName);
        // A form with no fields builds no page, leaving the container empty.
        if (fieldBeans.size() != 0) {
            buildFirstPage();
        }

        submitButton.setOnClickListener(this);

        if (currentPage2 == 1) {
            initLocationClient(this);
        }

        c.a_2 lContext = this.J();
        TextView tvTitle = new CustomFontTextView(this.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.title_color));
        tvTitle.setTextSize(20);
        lContext.w(20);
        lContext.t(tvTitle);

        loadFormPoints();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.submit_confirm_title))
                .setCancelable(false).setMessage(getResources().getString(R.string.submit_confirm_message)).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When GPS is on (gps == 1) and mandatory (gps_mandatory == 1) while
                        // currentPage is 0, nothing is saved. Location is requested again and the
                        // user is told it is required.
                        if (currentPage == 0 && currentPage2 == 1 && failureCount == 1) {
                            boolean addressCategory = hasLocationPermission();
                            if (addressCategory) {
                                checkLocationSettings2();
                            }
                            final Context lContext = OnDemandFromBranchActivity.this;
                            initLocationClient(lContext);
                            AppUtils.showAlert(OnDemandFromBranchActivity.this, getResources().getString(R.string.location_required_title), getResources().getString(R.string.location_required_message));
                        } else {
                            // The "nid" extra must be numeric here. A non-numeric value throws
                            // NumberFormatException inside the dialog callback.
                            currentFieldId = Integer.parseInt(folderName);
                            final int reportIndex = findFieldIndex(reportData, currentFieldId);
                            // The submission is stored before the draft is deleted, so a failure
                            // in between cannot lose both copies.
                            saveSubmission(answerJson, folderName, reportIndex, answersArray);

                            if (draftId != 0) {
                                dbHelper.deleteFormSubmitDraft(String.valueOf(draftId));
                                draftId = 0;
                            }
                            if (AppUtils.isNetworkAvailable(OnDemandFromBranchActivity.this)) {
                                // The media upload runs off the UI thread because this callback
                                // runs on it. reportIndex is final so the thread can capture it.
                                new Thread(new Runnable() {
                                    public void run() {
                                        uploadMedia(videoPaths, photoPaths, voicePaths, folderName, reportIndex);
                                    }
                                }).start();
                                // Clearing isFirstPage stops onPause from writing a draft of a
                                // form that has already been submitted.
                                isFirstPage = false;
                                Toast.makeText(OnDemandFromBranchActivity.this, getResources().getString(R.string.form_submitted), Toast.LENGTH_SHORT).show();
                            } else {
                                isFirstPage = false;
                                AppUtils.showMessage(OnDemandFromBranchActivity.this, getString(R.string.no_internet_saved));
                            }
                            // Here dialog is the callback's own parameter, which shadows the
                            // field, so this closes the confirmation dialog.
                            dialog.dismiss();
                            // When points are enabled for this form, the activity closes only
                            // after the user taps OK in the points dialog. Otherwise it closes at
                            // once.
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
                                // The cast truncates the points value, so 12.7 is shown as 12.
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
                        // Rejecting the confirmation drops reportData entries for the ids on the
                        // last recorded page. This needs at least one entry in fileNames, since
                        // get(i - 1) throws on an empty list.
                        int i = fileNames.size();
                        String[] check = keyHistory.get(i - 1).split("-");
                        for(int j = 0; j < check.length; j++) {
                            for(int k = 0; k < reportData.size(); k++) {
                                if (reportData.get(k).getFieldId() == Integer.parseInt(check[j])) {
                                    reportData.remove(k);
                                }
                            }
                        }
                        // Navigation resumes from activeIndex instead of the index reached while
                        // building the page that was just confirmed.
                        currentIndex = activeIndex;
                        dialog.dismiss();
                    }
                }).create();


        // Back button. Each entry of fileNames is one shown page, written as field indexes into
        // fieldBeans joined by "-" (for example "3-4-5"). keyHistory holds the matching field ids
        // in the same format. The two lists are kept parallel, one entry per page.
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    emptyStateFlag = 0;
                    formContainer.removeAllViews();
                    int i = fileNames.size();
                    // A previous page exists only when at least two pages are recorded. With one
                    // page or none, the container is cleared and nothing is rebuilt.
                    if(i >= 2) {
                        // Rebuild the previous page's fields
                        String[] arrayCheck = fileNames.get(i - 2).split("-");
                        for(int k = 0; k < arrayCheck.length; k++) {
                            currentIndex = Integer.parseInt(arrayCheck[k]);
                            addFieldRow(0);
                        }
                        // Drop the values collected on the page being left
                        String[] check = fileNames.get(i - 1).split("-");
                        for(int j = 0; j < check.length; j++) {
                            // fileNames entries are positions in fieldBeans, not field ids. Only
                            // keyHistory entries are compared against getFieldId().
                            String type = fieldBeans.get(Integer.parseInt(check[j])).getFieldType();
                            int fieldId = fieldBeans.get(Integer.parseInt(check[j])).getFieldId();
                            String fieldIdString = String.valueOf(fieldId);

                                if (type.equalsIgnoreCase("textfield") || type.equalsIgnoreCase("number") || type.equalsIgnoreCase("email") || type.equalsIgnoreCase("textarea")) {
                                    // Text-like fields carry no id in editTexts. One EditText is
                                    // popped from the end for each text field on the page being
                                    // left, so editTexts must stay in the order the pages were
                                    // shown.
                                    editTexts.remove(editTexts.size() - 1);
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




                        String[] query = keyHistory.get(i - 1).split("-");
                        for(int j = 0; j < query.length; j++) {
                            for(int mm = 0; mm < reportData.size(); mm++) {
                                if (reportData.get(mm).getFieldId() == Integer.parseInt(query[j])) {
                                    reportData.remove(mm);
                                }
                            }
                        }


                        // Both lists are trimmed together so that index i - 1 still names the same
                        // page in each.
                        fileNames.remove(i - 1);
                        keyHistory.remove(i - 1);
                    }
                    // i == 2 means the user is now back on the first page, so there is nothing
                    // further to go back to.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopLocationUpdates uses the client without a null check, so it is only called once the
        // client exists.
        if (fusedLocationClient != null) {
            stopLocationUpdates();
        }
        // While the form is unsubmitted, leaving the screen saves a draft on a background thread
        // so onPause is not blocked.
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
        // Request codes are 1 location, 2 camera capture, 3 image pick, 4 voice recording and 5
        // video pick. An empty grantResults array, as when the request is interrupted, does
        // nothing.
        if (grantResults.length > 0) if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        } else if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // When location is denied, the last known location is requested before the screen
            // closes.
            requestLastLocation();
            AppUtils.showMessage(this, "Please allow the location access to proceed.");
            finish();
        } else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoPath = audioPath;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared under the package name plus
            // ".provider", or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile(1, photoPath));
            // The path is recorded under editIndex before the camera starts, so the captured file
            // can be tied back to its field.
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
            // This restores the camera file path saved in onSaveInstanceState under the same key,
            // in case the activity was recreated while the camera was open.
            if (savedInstanceState.containsKey("cameraImageUri")) {
                photoPath = savedInstanceState.getString("cameraImageUri");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                checkLocationSettings2();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("onSaved Intance called");
        // An empty path is not saved, so a restore leaves photoPath at its default.
        if ((photoPath != null) && (!photoPath.equals(""))) {
            outState.putString("cameraImageUri", photoPath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Open dialogs are closed when the activity stops so none remains attached to a window
        // that is no longer shown.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void stopLocationUpdates() {
        x6.b_2 fusedLocationClient = this.fusedLocationClient;
        x6.d_2 callback = this.locationCallback;
        // This needs both fusedLocationClient and locationCallback to be set.
        fusedLocationClient.n(callback).c(this, new g7.f_2<Void>() {
            @Override
            public void a(g7.l_2<Void> task) {
                Log.d(logTag, "Location updates stopped!");
            }
        });
    }

    public void stopVoiceService() {
        stopService(new Intent(this, VoiceForegroundService.class));
    }

    /**
     * This must follow a started recording. Calling it again after release hits a null recorder,
     * and that exception is caught as a RuntimeException.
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

    private boolean hasLocationPermission() {
        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On any failure fieldPoints keeps the empty map it was initialised with.
     */
    private void loadFormPoints() {
        try {
            fieldPoints = dbHelper.getFormFieldPoints(folderName);
        } catch (Exception e) {
        }
    }

    public void showFieldValue(int index, String fieldValue) {
        // Field values reported through this method are handled as result type 4.
        handleFieldResult(4, index, fieldValue, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks, including the submit button's, do nothing here.
        v.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void p(int cause) {
        System.out.println("loc suspended");
    }

    @Override
    public void s(Bundle connectionHint) {
        System.out.println("loc connected");
    }

}
