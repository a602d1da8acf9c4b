/*
 * Collects a new account through fixed inputs, country, state and city spinners filled from the
 * local "Country_List" taxonomy, profile inputs built from database rows, and a map whose marker
 * gives the saved coordinates. onCreate loads session headers, taxonomy maps and profile rows
 * before building inputs. The map is set up only after onMapReady, and location work runs on a
 * worker thread that posts back through handler. Typing in the place box chains
 * PlaceAutocompleteTask into PlacePredictionsTask, and picking a suggestion runs PlaceDetailsTask.
 * On submit, saveAccount and then saveProfileFieldData store local rows and pending uploads keyed
 * by one guid, and post them at once when online.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import garmevo.infogeonlib.R;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.POJO.TaxonomyTermBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;
import app.database.LocalDatabase;
import places.PlaceDetailsParser;
import places.PlacePredictionsParser;
import utils.AppUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import analytics.ErrorInfo;
import analytics.ErrorReportBuilder;
import analytics.ErrorReporter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the submit button and the account name input, and as the
 * map callback, so onClick and onMapReady are entry points driven by the framework rather than
 * called here.
 */
public class AddAccountsActivity extends base.BaseActivity implements View.OnClickListener, com.google.android.gms.maps.OnMapReadyCallback {
    ErrorReporter tracker;
    /**
     * guid is produced once in onCreate and stamped on the account, the pending uploads and the
     * profile field rows so they can be matched later; cookie and csrfToken come from the stored
     * session and are attached to every upload POST.
     */
    private String guid,cookie,csrfToken,fontName;
    LocalDatabase localDatabase;
    RelativeLayout rootLayout;
    CustomFontEditTextView accountNameInput,customerIdInput,masterAccountNameInput, websiteInput, emailInput,
            contactInput,addressOneInput,addressTwoInput ;
    Spinner countrySpinner,stateSpinner,citySpinner;
    ImageView infoIconAccount,infoIconLocation,backButton,mapTouchArea,clearSearchButton;
    ArrayAdapter countryAdapter,stateAdapter,cityAdapter;
    private ArrayAdapter<String> profileAdapter;
    /**
     * Both maps are read from the single "Country_List" vocabulary, so countryIdByName resolves
     * state and city names as well as countries. Being a HashMap keyed by name, it keeps one id
     * per distinct name, and a name it lacks, such as a spinner's placeholder text, yields null.
     */
    HashMap<Integer, String> countryNameById = new HashMap<Integer, String>();
    HashMap<String, Integer> countryIdByName = new HashMap<String, Integer>();
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Set only by startLocationUpdates, after permission is granted; until then both stay false
     * and getLastKnownLatLng returns null even when a provider exists.
     */
    boolean gpsEnabled=false,networkEnabled=false;
    /**
     * Filled by buildProfileFields in profileFields order, one entry per text field or option
     * field respectively; saveProfileFieldData walks profileFields with two counters to index
     * these lists, so the three must stay in step.
     */
    List<EditText> textInputs=new ArrayList<EditText>();
    List<Spinner> spinnerInputs=new ArrayList<Spinner>();
    /**
     * profileFields decides which inputs are built, profileValues supplies each option field's
     * choices matched by field id, and fieldValues holds stored data for guid that is used to
     * prefill the inputs.
     */
    List<AccounProfileFieldBean> profileValues=new ArrayList<AccounProfileFieldBean>();
    List<AccounProfileFieldBean> profileFields=new ArrayList<AccounProfileFieldBean>();
    List<AccountProfileFieldDataBean> fieldValues=new ArrayList<AccountProfileFieldDataBean>();
    /**
     * Static, so entries persist across instances of this screen. selectedOptions maps an option
     * field's id to the chosen adapter position plus one; fieldOptionsById maps a field id to its
     * value-id-to-display-value map, which always starts with the entry "0" to "0".
     */
    static LinkedHashMap<String,String> selectedOptions=new LinkedHashMap<String, String>();
    static LinkedHashMap<String,LinkedHashMap<String,String>> fieldOptionsById=new LinkedHashMap<String,LinkedHashMap<String,String>>();
    Button submitButton;
    AutoCompleteTextView placeSearchInput;
    private GoogleMap map;
    Marker marker;
    /**
     * Written on the worker thread in updateCurrentLocation and read by the runnable it posts,
     * which runs after the assignment.
     */
    LatLng lastLatLng=null;
    Typeface typeface;
    String currentAddress="Your Location";
    /**
     * Created with the activity on the main thread, so runnables posted from the location thread
     * run where map calls are allowed.
     */
    Handler handler=new Handler();
    PlaceAutocompleteTask placeAutocompleteTask;
    PlacePredictionsTask placePredictionsTask;
    /**
     * Timestamp from SystemClock.elapsedRealtime used by onClick to ignore submit taps less than
     * 1000 ms apart.
     */
    private long lastClickTime = 0;
    ScrollView scrollView;
    TableRow.LayoutParams rowLayoutParams;
    LinearLayout.LayoutParams fieldLayoutParams;
    LinearLayout formLayout;
    CustomFontEditTextView facebookInput,linkedinInput,twitterInput;
    private boolean locationPending=true;
    private boolean mapPending=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the session headers must be read before any upload, the
        // taxonomy maps before loadCountryDropdowns installs listeners that look ids up, and
        // formLayout, the layout params and loadProfileData before buildProfileFields reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accounts);

        //set custom toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        androidx.appcompat.app.ActionBar hp = getSupportActionBar();

        // The toolbar shows this custom TextView in place of the default title, which is hidden a
        // few lines below.
        TextView mCustomTextView = new CustomFontTextView(getApplicationContext());
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCustomTextView.setLayoutParams(mLayoutParams);
        mCustomTextView.setText(getResources().getString(R.string.add_account_title));
        mCustomTextView.setTextColor(getResources().getColor(R.color.toolbar_title));
        mCustomTextView.setTextSize(20);
        hp.setElevation(20);
        hp.setCustomView(mCustomTextView);
        hp.setDisplayShowCustomEnabled(true);
        hp.setDisplayShowTitleEnabled(false);

        localDatabase=new LocalDatabase(AddAccountsActivity.this);
        rootLayout=(RelativeLayout) findViewById(R.id.root_layout);
        accountNameInput= (CustomFontEditTextView) findViewById(R.id.account_name);
        customerIdInput= (CustomFontEditTextView) findViewById(R.id.customer_id);
        masterAccountNameInput= (CustomFontEditTextView) findViewById(R.id.master_account_name);
        websiteInput= (CustomFontEditTextView) findViewById(R.id.website);
        emailInput= (CustomFontEditTextView) findViewById(R.id.email);
        contactInput= (CustomFontEditTextView) findViewById(R.id.contact);
        // Numeric input class, so the soft keyboard offers digits for the contact number.
        contactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addressOneInput= (CustomFontEditTextView) findViewById(R.id.address_one);
        addressTwoInput= (CustomFontEditTextView) findViewById(R.id.address_two);
        infoIconAccount= (ImageView) findViewById(R.id.account_info_icon);
        infoIconLocation= (ImageView) findViewById(R.id.location_info_icon);
        backButton= (ImageView) findViewById(R.id.back_button);
        countrySpinner= (Spinner) findViewById(R.id.country_spinner);
        stateSpinner= (Spinner) findViewById(R.id.state_spinner);
        citySpinner= (Spinner) findViewById(R.id.city_spinner);
        scrollView= (ScrollView) findViewById(R.id.scroll_view);
        placeSearchInput= (AutoCompleteTextView) findViewById(R.id.place_search);
        // Suggestions may appear after a single typed character.
        placeSearchInput .setThreshold(1);
        clearSearchButton= (ImageView) findViewById(R.id.clear_search);
        mapTouchArea= (ImageView) findViewById(R.id.map_touch_area);
        facebookInput= (CustomFontEditTextView) findViewById(R.id.facebook);
        linkedinInput= (CustomFontEditTextView) findViewById(R.id.linkedin);
        twitterInput= (CustomFontEditTextView) findViewById(R.id.twitter);
        submitButton= (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // Obtain the shared Tracker instance.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        tracker  = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        //csrf token
        guid= AppUtils.generateGuid();
        // The returned raw map is expected to hold the session cookie under "Cookie" and the CSRF
        // value under "token"; both are cast to String as they are read.
        HashMap hp2= AppUtils.getSessionHeaders(AddAccountsActivity.this);
        cookie=(String)hp2.get("Cookie");
        csrfToken=(String)hp2.get("token");

        //load countries
        countryNameById=localDatabase.getTaxonomyTerms("Country_List");
        countryIdByName=localDatabase.getTaxonomyIdsByVocabulary("Country_List");
        // On API level M and later this may only ask for permission, and startLocationUpdates then
        // runs later from onRequestPermissionsResult, so the location flags can still be false
        // when the map becomes ready.
        requestLocationPermission();
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        fontName=getResources().getString(R.string.font_name);
        // Loaded before the spinners and profile fields are built, since their adapters apply this
        // typeface whenever a closed spinner row is drawn.
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + fontName);
        //country spinner
        loadCountryDropdowns();

        //custom fields
        formLayout= (LinearLayout) findViewById(R.id.profile_fields_layout);
        rowLayoutParams=new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // fieldLayoutParams is one object with a fixed height of 30 pixels, shared by every option
        // spinner; buildProfileFields later adds each spinner with viewLayoutParams, which
        // replaces these params.
        fieldLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,30);
        // loadProfileData must finish before buildProfileFields, which builds nothing when
        // profileFields is empty.
        loadProfileData();
        buildProfileFields();

        // Shares onClick with the submit button; that branch clears any error shown on the account
        // name.
        accountNameInput.setOnClickListener(this);
        infoIconAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showAlert(AddAccountsActivity.this,getResources().getString(R.string.account_info_title)
                        ,getResources().getString(R.string.account_info_message));
            }
        });
        infoIconLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showAlert(AddAccountsActivity.this,getResources().getString(R.string.location_info_title)
                        ,getResources().getString(R.string.location_info_message));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSearchInput.setText("");
                clearSearchButton.setImageResource(R.drawable.ic_search_idle);
            }
        });
        try{
            mapTouchArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On down and move the ScrollView is told not to intercept, and returning
                    // false leaves the event for views beneath this image; on up, interception is
                    // allowed again and the event is consumed. Other actions are consumed without
                    // changing interception.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            return false;

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            return false;

                        default:
                            return true;
                    }
                }
            });
            placeSearchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change with network and an enabled provider starts a fresh
                    // PlaceAutocompleteTask; earlier tasks are not cancelled, so each finishing
                    // request replaces the suggestion adapter in turn. Without network a message
                    // is shown per keystroke, and isLocationEnabled opens the GPS dialog each time
                    // both providers are off.
                    if(AppUtils.isNetworkAvailable(AddAccountsActivity.this)){
                        if(isLocationEnabled()){
                            placeAutocompleteTask=new PlaceAutocompleteTask();
                            placeAutocompleteTask.execute(s.toString());
                        }
                    }else{
                        AppUtils.showMessage(AddAccountsActivity.this, getResources().getString(R.string.no_internet_message));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed, so text made only of spaces still shows the idle search
                    // icon.
                    if(s.toString().trim().length() > 0){
                        clearSearchButton.setImageResource(R.drawable.ic_clear_search);
                    }else{
                        clearSearchButton.setImageResource(R.drawable.ic_search_idle);
                    }

                }
            });
            placeSearchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Suggestion rows are the maps produced by PlacePredictionsParser; their
                    // "reference" value is what PlaceDetailsTask sends to the place details
                    // service.
                    HashMap<String,String> hPlace=(HashMap<String, String>) adapterView.getItemAtPosition(position);
                    String reference=hPlace.get("reference");
                    PlaceDetailsTask placeDetailsTask=new PlaceDetailsTask();
                    placeDetailsTask.execute(reference);

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns true when either the GPS or the network provider is enabled, otherwise shows the
     * dialog and returns false. It also assigns the locationManager field that onDestroy uses.
     */
    private boolean isLocationEnabled(){
        locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ! locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showGpsDialog(AddAccountsActivity.this);
            return false;
        }
        return true;
    }
    /**
     * Fills the country spinner with the top-level terms, those with parent "0", behind a
     * localized placeholder. It installs listeners so each country choice rebuilds the state list
     * and each state choice rebuilds the city list, each again headed by a placeholder.
     */
    private void loadCountryDropdowns(){
        try{
            List<TaxonomyTermBean> lCountryList=localDatabase.getTaxonomyTerms("0","Country_List");
            List<String> countryList=new ArrayList<String>();
            countryList.add(getResources().getString(R.string.select_country));
            for(int i=0;i<lCountryList.size();i++){
                countryList.add(lCountryList.get(i).getTaxo_name());
            }
            // Closed spinner text is centred in the custom typeface and colour, while dropdown
            // rows keep the layout's default look; the state and city adapters repeat this
            // pattern.
            countryAdapter = new ArrayAdapter<String>(AddAccountsActivity.this, R.layout.spinner_item,countryList){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setGravity(Gravity.CENTER);
                    tv.setTypeface(typeface);
                    tv.setTextColor(getResources().getColor(R.color.spinner_text));
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    return view;
                }
            };
            countrySpinner.setAdapter(countryAdapter);
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View vw,int id,long pos) {
                    try{
                        // The selected display name is turned into its term id, which becomes the
                        // parent id for the state query. For the placeholder the lookup yields
                        // null and String.valueOf gives the text "null", which is what the query
                        // then receives.
                        String country=countrySpinner.getSelectedItem().toString();
                        String parentId=String.valueOf(countryIdByName.get(country));
                        List<TaxonomyTermBean> lStateList=localDatabase.getTaxonomyTerms(parentId,"Country_List");
                        List<String> stateList=new ArrayList<String>();
                        stateList.add(getResources().getString(R.string.select_state));
                        for(int i=0;i<lStateList.size();i++){
                            stateList.add(lStateList.get(i).getTaxo_name());
                        }
                        stateAdapter = new ArrayAdapter<String>(AddAccountsActivity.this, R.layout.spinner_item,stateList){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setGravity(Gravity.CENTER);
                                tv.setTypeface(typeface);
                                tv.setTextColor(getResources().getColor(R.color.spinner_text));
                                return view;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                                        ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                return view;
                            }
                        };
                        // Installing a new adapter resets the state selection to the placeholder,
                        // and the resulting selection event rebuilds the city list, so a country
                        // change cascades down to cities.
                        stateSpinner.setAdapter(stateAdapter);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View vw,int id,long pos) {
                    try{
                        String state=stateSpinner.getSelectedItem().toString();
                        // State names resolve through the same name-to-id map as countries because
                        // all levels share the "Country_List" vocabulary.
                        String parentId=String.valueOf(countryIdByName.get(state));
                        List<TaxonomyTermBean> lCityList=localDatabase.getTaxonomyTerms(parentId,"Country_List");
                        List<String> cityList=new ArrayList<String>();
                        cityList.add(getResources().getString(R.string.select_city));
                        for(int i=0;i<lCityList.size();i++){
                            cityList.add(lCityList.get(i).getTaxo_name());
                        }
                        cityAdapter = new ArrayAdapter<String>(AddAccountsActivity.this, R.layout.spinner_item,cityList){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setGravity(Gravity.CENTER);
                                tv.setTypeface(typeface);
                                tv.setTextColor(getResources().getColor(R.color.spinner_text));
                                return view;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                                        ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                return view;
                            }
                        };
                        citySpinner.setAdapter(cityAdapter);
                    }catch(Exception e){

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one vertical block per profile field to formLayout: a label, then a text input when the
     * field's option flag is "0", otherwise an option spinner. Inputs are appended to textInputs
     * or spinnerInputs in field order and prefilled from fieldValues.
     */
    private void buildProfileFields(){
        for(int i=0;i<profileFields.size();i++){
            TableRow row=new TableRow(AddAccountsActivity.this);
            row.setLayoutParams(rowLayoutParams);
            LinearLayout valueLayout=new LinearLayout(AddAccountsActivity.this);
            // viewLayoutParams is one object shared by the label and the field's input, so the
            // last setMargins call wins for both: a text field ends with margins 5, 10, 5, 10 and
            // an option field with 2, 5, 2, 5.
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            valueLayout.setOrientation(LinearLayout.VERTICAL);

            TextView tView=new CustomFontTextView(AddAccountsActivity.this,fontName);
            tView.setText(profileFields.get(i).getProfile_field_name());
            tView.setGravity(Gravity.LEFT);
            valueLayout.addView(tView);
            tView.setTextColor(getResources().getColor(R.color.label_text));
            tView.setLayoutParams(viewLayoutParams);
            tView.setTextColor(getResources().getColor(R.color.label_text));
            tView.setPadding(5, 20, 5, 5);
            viewLayoutParams.setMargins(7, 15, 5, 7);
            if(profileFields.get(i).getProfile_field_option().equals("0")){
                CustomFontEditTextView et=new CustomFontEditTextView(AddAccountsActivity.this,fontName);
                et.setId(i+1);
                et.setLayoutParams(viewLayoutParams);
                et.setGravity(Gravity.LEFT);
                et.setTextColor(getResources().getColor(R.color.field_text));
                et.setBackgroundResource(R.drawable.field_background);
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                et.setPadding(12, 8, 10, 8);
                viewLayoutParams.setMargins(5, 10, 5, 10);
                try{
                    // Every stored row whose field id matches is applied in turn, so when several
                    // rows match, the text of the last one stays in the input.
                    for(int j=0;j<fieldValues.size();j++){
                        if(fieldValues.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())){
                            et.setText(fieldValues.get(j).getField_value());
                        }
                    }
                }catch(Exception e){}
                textInputs.add(et);
                valueLayout.addView(et);
            }else{
                Spinner s=new Spinner(AddAccountsActivity.this,Spinner.MODE_DIALOG);
                s.setPrompt(getResources().getString(R.string.select_prompt)+" "+profileFields.get(i).getProfile_field_name());
                s.setGravity(Gravity.CENTER);
                s.setTag(profileFields.get(i).getProfile_field_id());
                s.setLayoutParams(fieldLayoutParams);
                // The list starts with a placeholder entry, so each real option sits one position
                // after its index among the matched values; the first option for this field is at
                // adapter position 1.
                List<String> values=new ArrayList<String>();
                values.add("-"+getResources().getString(R.string.select_option)+"-");
                LinkedHashMap<String,String> idMap=new LinkedHashMap<String,String>();
                idMap.put("0", "0");
                for(int j=0;j<profileValues.size();j++){
                    if(profileValues.get(j).getProfile_field_id().equals(profileFields.get(i).getProfile_field_id())){
                        values.add(profileValues.get(j).getProfile_value());
                        idMap.put(profileValues.get(j).getProfile_value_id(),profileValues.get(j).getProfile_value());
                    }
                }
                if(values.size() > 0){
                    System.out.println("op>>>"+values);
                }else{
                    System.out.println("size 000 op>>>");
                }

                // Keyed by the field id as text; building the same field id again replaces the
                // earlier map.
                fieldOptionsById.put(String.valueOf(profileFields.get(i).getProfile_field_id()),idMap);
                profileAdapter = new ArrayAdapter<String>(AddAccountsActivity.this,R.layout.profile_spinner_item,values){
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setGravity(Gravity.CENTER);
                        tv.setTypeface(typeface);
                        tv.setTextColor(getResources().getColor(R.color.field_text));
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        return view;
                    }
                };
                // Chooses the initial selection: the first stored value id for this field is
                // turned into its display text through profileValues, then located in the adapter.
                // getPosition gives -1 for text not in the list, which Math.max turns into 0, the
                // placeholder; a stored id whose value is third among this field's options lands
                // on position 3.
                int position=0;
                try{
                    String selectedValue="";
                    for(int j=0;j<fieldValues.size();j++){
                        if(fieldValues.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())){
                            selectedValue= fieldValues.get(j).getField_value_id();
                            break;
                        }
                    }
                    if(!selectedValue.equals("")){
                        //replace the stored value id with its display value
                        for(int k=0;k<profileValues.size();k++){
                            if(profileValues.get(k).getProfile_value_id().equals(selectedValue)){
                                selectedValue=profileValues.get(k).getProfile_value();
                            }
                        }
                    }
                    if(!selectedValue.equals("")){
                        position=Math.max(0, profileAdapter.getPosition(selectedValue));
                    }else{
                        position=0;
                    }
                }catch(Exception e){
                    position=0;
                }
                // Open dropdown rows use spinner_item while the closed view uses
                // profile_spinner_item.
                profileAdapter.setDropDownViewResource(R.layout.spinner_item);
                s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Records the adapter position plus one under the field id kept in the
                        // spinner's tag: the placeholder records "1" and the first real option
                        // "2".
                        String id=String.valueOf(i+1);
                        selectedOptions.put(s.getTag().toString(), id);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                s.setAdapter(profileAdapter);
                s.setPadding(2, 8, 3, 8);
                s.setId(i);
                s.setBackgroundResource(R.drawable.field_background);
                // Applied after the adapter is set so the prefilled position exists in the list.
                s.setSelection(position);
                spinnerInputs.add(s);
                viewLayoutParams.setMargins(2, 5, 2, 5);
                // Adding with viewLayoutParams replaces the fieldLayoutParams assigned above, so
                // the spinner takes the shared match-parent params.
                valueLayout.addView(s,viewLayoutParams);
            }
            formLayout.addView(valueLayout);
        }
    }

    /**
     * Sets map layers and zoom controls, starts a worker thread that places the marker at the last
     * known position, and keeps the camera on the marker after each drag. The marker's final
     * position is what saveAccount and savePendingAccount store.
     */
    public void setupMap(){
        map.setMapType(1);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        // Runs off the main thread because Geocoder lookups block; updateCurrentLocation posts its
        // map changes back through handler.
        new Thread(new Runnable() {
            public void run() {
                updateCurrentLocation();
            }
        }).start();
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener(){
            // marker drag started
            @Override
            public void onMarkerDragStart(Marker marker){
                Log.d("System out", "onMarkerDragStart..."+marker.getPosition().latitude+"..."+marker.getPosition().longitude);
            }
            // marker drag ended
            @Override
            public void onMarkerDragEnd(Marker marker){

                Log.d("System out", "onMarkerDragEnd..."+marker.getPosition().latitude+"..."+marker.getPosition().longitude);
                //move camera to the marker location
                map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            // marker being dragged
            @Override
            public void onMarkerDrag(Marker marker){
                Log.i("System out", "onMarkerDrag...");
            }});
    }

    /**
     * Returns null when no enabled provider meets fine accuracy. Otherwise it asks the network
     * provider if startLocationUpdates found it enabled, else GPS, and returns null when neither
     * flag is set or no last fix is cached.
     */
    private  LatLng getLastKnownLatLng(){
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return null;
        }
        Location lastLocation = null;
        if(networkEnabled){
            lastLocation = mLocationManager. getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }else if(gpsEnabled){
            lastLocation =  mLocationManager. getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return (lastLocation != null) ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()) : null;

    }
    /**
     * Reads the last known position, retrying once if the first read throws, then reverse geocodes
     * it and posts a marker titled with the address. When the position is null, reverseGeocode
     * falls back to "Your Location" and the following println throws, so the outer catch runs and
     * no marker is placed.
     */
    private void updateCurrentLocation(){
        //get the last Known location or only location
        try{
            lastLatLng=getLastKnownLatLng();
        }catch(Exception e){
            try{
                e.printStackTrace();
                lastLatLng=getLastKnownLatLng();
            }catch(Exception ew){
                ew.printStackTrace();
                return;
            }
        }
        try{
            currentAddress="Your Location";
            currentAddress=reverseGeocode(lastLatLng);
            System.out.println("lat>>"+lastLatLng.latitude+"==long>>"+lastLatLng.longitude);
            handler.post(new Runnable() {
                public void run() {
                    // Runs on the main thread; clear removes any marker placed earlier, including
                    // one from a place search, before the new one is added and the camera jumps to
                    // it at zoom 18.
                    map.clear();
                    marker= map.addMarker(new MarkerOptions().position(lastLatLng).title(currentAddress));
                    marker.setDraggable(true);
                    marker.showInfoWindow();
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng,18));
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private String reverseGeocode(LatLng mlatlng) {
        String address="Your Location";
        try{
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder
                    .getFromLocation(mlatlng.latitude, mlatlng.longitude, 1);

            String s = addresses.get(0).getAddressLine(0);
            String city=addresses.get(0).getLocality();
            String state=addresses.get(0).getAdminArea();

            String country= addresses.get(0).getAddressLine(1);
            address=s+(country!=null?","+country:"")+","+city;

        }catch(Exception e){

        }
        return address;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.anim_exit);
    }

    @Override
    protected void onDestroy() {
        if(locationManager!=null && locationListener!=null){
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            if(SystemClock.elapsedRealtime()-lastClickTime<1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            submitButton.setEnabled(false);
            // AccountsNewActivity.refreshOnResume is set before the save runs, so it stays set
            // even when a save step later fails.
            if(validateInput()){
                AccountsNewActivity.refreshOnResume=true;
                saveAccount();
                // Order matters here. saveAccount runs first because savePendingProfileFields
                // reads the account back by guid and takes the name from the first row. Both paths
                // call finish(), but finish() only schedules the close, so saveProfileFieldData
                // still runs after saveAccount returns, unless saveAccount failed and enabled the
                // button again.
                if(profileFields.size() > 0 && !submitButton.isEnabled()){
                    saveProfileFieldData();
                }
            }else{
                submitButton.setEnabled(true);
            }
        } else if (v.getId() == R.id.account_name) {
            //clear any error
            accountNameInput.setError(null);
            accountNameInput.setFocusable(true);
        }

    }
    //validateInput
    private boolean validateInput(){
        boolean valid=true;
        try{
            // Customer ids are fetched for the trimmed account name; the duplicate check below
            // compares the trimmed customer id against that list.
            List<String> customerIds=localDatabase.getCustomerIds("",accountNameInput.getText().toString().trim());
            localDatabase.getAccountNames("");
            System.out.println("acc ids>>"+customerIds);
            String accountName=localDatabase.findAccountName("",accountNameInput.getText().toString().trim(),customerIdInput.getText().toString().trim());
            if(accountNameInput.getText().toString().trim().equals("")){
                Snackbar.make(rootLayout, getResources().getString(R.string.account_name_required), 0).show();
                valid= false;
            }else if(!accountName.equals("")){
                Snackbar.make(rootLayout, getResources().getString(R.string.account_exists), 0).show();
                valid= false;
            }else if(!customerIdInput.getText().toString().trim().equals("") && customerIds.contains(customerIdInput.getText().toString().trim())){

                Snackbar.make(rootLayout, getResources().getString(R.string.account_exists), 0).show();
                valid= false;
            }else if(!emailInput.getText().toString().equals("") && !AppUtils.isValidEmail(emailInput.getText().toString().trim())){
                Snackbar.make(rootLayout, getResources().getString(R.string.invalid_email), 0).show();
                valid= false;
            }else{
                if(!websiteInput.getText().toString().equals("")){
                    if(!Patterns.WEB_URL.matcher(websiteInput.getText().toString().trim()).matches()){
                        Snackbar.make(rootLayout, getResources().getString(R.string.invalid_website), 0).show();
                        valid= false;
                    }
                }
            }
        }catch(Exception e){}
        return valid;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case 1:
                //check permission
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startLocationUpdates();
                }
                break;
        }
    }

    //accounts Location update
    private void startLocationUpdates(){
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Define a listener that responds to location updates
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                getLastKnownLatLng();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };
        if(locationManager!=null){
            // Request location updates
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if(networkEnabled){
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,1000,0,locationListener);
            }else if(gpsEnabled){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,locationListener);
            }

        }
    }

    // A dialog to inform user to enable the gps
    public void showGpsDialog(Context context){
        try{
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_confirm);
            Button btn_cancel = (Button)dialog.findViewById(R.id.cancel_button);
            Button btn_set = ( Button)dialog.findViewById(R.id.settings_button);
            btn_set.setText(getResources().getString(R.string.open_settings));
            TextView tv1= (TextView) dialog.findViewById(R.id.dialog_message);
            TextView tv2= (TextView) dialog.findViewById(R.id.dialog_title);
            tv1.setText("Please enable GPS location service to continue.");
            tv2.setText("Location required");
            // if button is clicked, close the custom dialog
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            btn_set.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();

                    Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    startActivity(intent);

                }
            });
            dialog.show();
        }catch(Exception e){
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null)
                    .getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
        }
    }
    //download the URL Content
    // A method to download json data from url
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }catch(Exception e){
            Log.d("url",e.toString());
        }finally{
            if(iStream!=null){
                iStream.close();
            }
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }
        return data;
    }
    /**
     * Resolves a chosen suggestion's reference into coordinates and an address through the place
     * details service on a worker thread, then moves the marker there on the main thread. A failed
     * download or parse yields an empty list and the map is left unchanged.
     */
    private class PlaceDetailsTask extends AsyncTask<String, Void, List<HashMap<String,String>>> {

        @Override
        protected List<HashMap<String,String>> doInBackground(String... params) {

            String refParam="reference="+params[0];
            String sensorParam="sensor=false";
            String key="key=YOUR_API_KEY";
            String parameters = refParam+"&"+sensorParam+"&"+key;
            String output = "json";

            // Building the url to the web service
            String url = "https://maps.googleapis.com/maps/api/place/details/" + output + "?" + parameters;

            List<HashMap<String,String>> place = new ArrayList<HashMap<String,String>>();

            try{
                // Fetching the data from url
                String data = downloadUrl(url);

                PlaceDetailsParser placeParser = new PlaceDetailsParser();

                // Parsing the JSON string
                place = placeParser.parse(new JSONObject(data));

            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }

            return place;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<HashMap<String,String>> result) {
            try{

                // Only the first result is used. map.clear runs before the coordinates are parsed,
                // so a missing or malformed "lat" or "lng" leaves the map with no marker.
                if (result.size()>0) {
                    HashMap<String,String> hPlace=result.get(0);
                    //move map camera
                    map.clear();
                    LatLng latLng=new LatLng(Double.parseDouble(hPlace.get("lat")),Double.parseDouble(hPlace.get("lng")));
                    String cAddress=hPlace.get("formatted_address");
                    marker= map.addMarker(new MarkerOptions().position(latLng).title(cAddress));
                    marker.setDraggable(true);
                    marker.showInfoWindow();
                    map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    // The camera ends centred on the place at zoom 18, the same zoom used for the
                    // current location marker.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,18));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Parses the autocomplete JSON into maps off the main thread and installs them as the place
     * box's suggestions. Parse failures return null, and any error while building the adapter is
     * swallowed, leaving the previous suggestions in place.
     */
    private class PlacePredictionsTask extends AsyncTask<String, Integer,List<HashMap<String,String>> >{

        JSONObject placeJson;

        // Parsing the data in non-ui thread
        @Override
        protected List<HashMap<String,String>> doInBackground(String... jsonData) {

            List<HashMap<String, String>> places = null;

            PlacePredictionsParser placePredictionsParser = new PlacePredictionsParser();

            try{
                placeJson = new JSONObject(jsonData[0]);
                // Getting the parsed data as a List construct
                places = placePredictionsParser.parse(placeJson);

            }catch(Exception e){
                Log.d("Exception",e.toString());
            }
            return places;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<HashMap<String,String>> result){
            try{
                // Creating an array of Strings
                String[] keyFrom = new String[] {"description"};

                // Creating an array of integers
                int[] keyTo = new int[] { android.R.id.text1};

                // Creating a SimpleAdapter for the AutoCompleteTextView
                SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), result, android.R.layout.simple_list_item_1,keyFrom, keyTo);

                // Setting the adapter
                placeSearchInput.setAdapter(adapter);
            }catch(Exception e){}

        }
    }
    /** Fetches place autocomplete predictions for the typed text */
    private class PlaceAutocompleteTask extends AsyncTask<String, Void, String> {
        /**
         * The typed text is URL-encoded as UTF-8 and sent with types=geocode, so suggestions are
         * limited to geocoding results.
         */
        @Override
        protected String doInBackground(String... params) {

            // For storing data from web service

            String data = "";
            String input="";
            try {
                input = "input=" + URLEncoder.encode(params[0], "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // Building the parameters to the web service
            String parameters = input+"&types=geocode&sensor=false&key=YOUR_API_KEY";
            String output = "json";

            // Building the url to the web service
            String url = "https://maps.googleapis.com/maps/api/place/autocomplete/" + output + "?" + parameters;

            try{
                // Fetching the data from we service
                data = downloadUrl(url);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(String result){
            // Parsing is handed to a second task rather than done here, so the JSON is parsed off
            // the main thread.
            super.onPostExecute(result);
            // Creating a ParserTask
            placePredictionsTask=new PlacePredictionsTask();

            // Starting Parsing the JSON string returned by Web Service
            placePredictionsTask.execute(result);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back; every item is reported as handled.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();

        }
        return true;
    }
    @Override
    public void onMapReady(GoogleMap mapcontroller){
        map=mapcontroller;
        setupMap();
    }
    /**
     * profileValues takes the rows returned for "" and profileFields those returned for "0";
     * fieldValues holds stored data for the current guid. Any failure leaves the lists as they
     * were, empty on first load, so no profile inputs are built.
     */
    private void loadProfileData(){
        try{
            profileValues=localDatabase.getProfileFields("");
            profileFields=localDatabase.getProfileFields("0");
            fieldValues=localDatabase.getProfileFieldData(guid);
        }catch(Exception e){
        }

    }
    //request location permission
    private void requestLocationPermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }else{
                startLocationUpdates();
            }
        }else{
            startLocationUpdates();
        }
    }
    /**
     * Copies the form into one AccountsDetailsBean with status "0" and stores it, then passes the
     * returned row id to savePendingAccount. Spinner names map to term ids through
     * countryIdByName, and a placeholder or unknown name stores "0". On any exception the submit
     * button is enabled again and the error is sent to the tracker.
     */
    private void saveAccount(){
        try{
            List<String> accountGuids=localDatabase.getAccountGuids();
            List<AccountsDetailsBean> detailsBeans=new ArrayList<AccountsDetailsBean>();
            AccountsDetailsBean bean=new AccountsDetailsBean();
            bean.setAccount_name(accountNameInput.getText().toString().trim());
            bean.setAccount_email(emailInput.getText().toString().trim());
            bean.setAccount_contact(contactInput.getText().toString().trim());
            bean.setAccount_cust_id(customerIdInput.getText().toString().trim());
            bean.setAccount_master_name(masterAccountNameInput.getText().toString().trim());
            bean.setAccount_website(websiteInput.getText().toString().trim());
            bean.setAccount_logo_url("");
            bean.setAccount_fb_url(facebookInput.getText().toString().trim());
            bean.setAccount_linkedin_url(linkedinInput.getText().toString().trim());
            bean.setAccount_twitter_url(twitterInput.getText().toString().trim());
            bean.setAccount_status("0");
            bean.setGuid(guid);
            bean.setAccount_address_one(addressOneInput.getText().toString().trim());
            bean.setAccount_address_two(addressTwoInput.getText().toString().trim());
            // Lookups work on display names: a city name found in the taxonomy stores its id, for
            // example 4521, while the placeholder is absent from the map and stores "0".
            if(countryIdByName.get(citySpinner.getSelectedItem().toString())!=null){
                bean.setAccount_city(String.valueOf(countryIdByName.get(citySpinner.getSelectedItem().toString())));
            }else{
                bean.setAccount_city("0");
            }
            if(countryIdByName.get(stateSpinner.getSelectedItem().toString())!=null){
                bean.setAccount_state(String.valueOf(countryIdByName.get(stateSpinner.getSelectedItem().toString())));
            }else{
                bean.setAccount_state("0");
            }
            if(countryIdByName.get(countrySpinner.getSelectedItem().toString())!=null){
                bean.setAccount_country(String.valueOf(countryIdByName.get(countrySpinner.getSelectedItem().toString())));
            }else{
                bean.setAccount_country("0");
            }
            if(marker!=null && marker.getPosition()!=null){
                // Stored as "latitude,longitude", for example "12.97,77.59", or "0" when no marker
                // has been placed.
                bean.setAccount_latLng(String.valueOf(marker.getPosition().latitude+","+String.valueOf(marker.getPosition().longitude)));
            }else{
                bean.setAccount_latLng("0");
            }
            bean.setAccount_address_id("0");
            detailsBeans.add(bean);
            // The returned row id becomes the id of the pending upload rows and later identifies
            // the account in the upload callbacks.
            long id=localDatabase.saveAccounts(detailsBeans,accountGuids);
            savePendingAccount(String.valueOf(id));
        }catch(Exception e){
            submitButton.setEnabled(true);
            e.printStackTrace();
            //track exceptions
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }
    /**
     * Queues two pending uploads under the account's row id, each wrapped as {"data": {...}}: the
     * core account fields with upload status "0", and the address, location and social links.
     * Online, both uploads start and the screen finishes while they are still running; offline, an
     * alert is shown and the screen finishes, leaving the rows pending.
     */
    private void savePendingAccount(String id){
        try{
            //save account data to the pending uploads with upload status zero
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("account_name",accountNameInput.getText().toString().trim());
            jsonObject.put("customer_id",customerIdInput.getText().toString().trim());
            jsonObject.put("master_account_name",masterAccountNameInput.getText().toString().trim());
            jsonObject.put("email",emailInput.getText().toString().trim());
            jsonObject.put("contact_no",contactInput.getText().toString().trim());
            jsonObject.put("website",websiteInput.getText().toString().trim());
            jsonObject.put("guid",guid);
            JSONObject data=new JSONObject();
            data.put("data",jsonObject);
            AccountPendingBean pendingBean=new AccountPendingBean();
            pendingBean.setAcc_name(accountNameInput.getText().toString().trim());
            pendingBean.setJson(data.toString());
            // id came from String.valueOf of a long, so a value beyond the int range makes
            // parseInt throw and the catch enables the button again.
            int accountId=Integer.parseInt(id);
            // Both pending rows reuse the account's local row id, which uploadAccount and
            // uploadAddress later use to update or delete them.
            pendingBean.setId(accountId);
            pendingBean.setTime(AppUtils.getCurrentTimestamp());
            pendingBean.setUpload_status("0");
            pendingBean.setGuid(guid);
            localDatabase.saveAccountUpload(pendingBean);

            //write to pending address
            JSONObject obj=new JSONObject();
            obj.put("guid",guid);

            obj.put("street",addressOneInput.getText().toString().trim());
            obj.put("locality",addressTwoInput.getText().toString().trim());
            if(countryIdByName.get(countrySpinner.getSelectedItem().toString())!=null){
                obj.put("country",String.valueOf(countryIdByName.get(countrySpinner.getSelectedItem().toString())));
            }else{
                obj.put("country","0");
            }
            if(countryIdByName.get(stateSpinner.getSelectedItem().toString())!=null){
                obj.put("state",String.valueOf(countryIdByName.get(stateSpinner.getSelectedItem().toString())));
            }else{
                obj.put("state","0");
            }
            if(countryIdByName.get(citySpinner.getSelectedItem().toString())!=null){
                obj.put("city",String.valueOf(countryIdByName.get(citySpinner.getSelectedItem().toString())));
            }else{
                obj.put("city","0");
            }
            if(marker!=null && marker.getPosition()!=null){
                obj.put("lat_lng",String.valueOf(marker.getPosition().latitude+","+String.valueOf(marker.getPosition().longitude)));
            }else{
                obj.put("lat_lng","0");
            }
            obj.put("account_fburl",facebookInput.getText().toString().trim());
            obj.put("account_linkedurl",linkedinInput.getText().toString().trim());
            obj.put("account_twitterurl",twitterInput.getText().toString().trim());
            JSONObject obj2=new JSONObject();
            obj2.put("data",obj);
            AccountPendingBean pendingBean2=new AccountPendingBean();
            pendingBean2.setAcc_name(accountNameInput.getText().toString().trim());
            pendingBean2.setJson(obj2.toString());
            pendingBean2.setId(accountId);
            pendingBean2.setTime(AppUtils.getCurrentTimestamp());
            localDatabase.saveAccountAddressUpload(pendingBean2);
            // Both uploads run as background tasks whose callbacks still update localDatabase
            // after finish is called, since finish only schedules the close.
            if(AppUtils.isNetworkAvailable(AddAccountsActivity.this)){
                uploadAccount(data.toString(),accountId);
                uploadAddress(obj2.toString(),accountId);
                AppUtils.showMessage(AddAccountsActivity.this, getResources().getString(R.string.upload_success_message));
                finish();
            }else{
                AppUtils.showAlert(AddAccountsActivity.this, getResources().getString(R.string.saved_offline_title), getResources().getString(R.string.no_internet_message));
                finish();
            }
        }catch(Exception e){
            submitButton.setEnabled(true);
            e.printStackTrace();
            //track exceptions
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }
    /**
     * Builds one AccountProfileFieldDataBean per profile field in profileFields order, taking text
     * from textInputs and choices from spinnerInputs through separate counters. Text fields store
     * their value with value id "0"; option fields store the selected option's value id and an
     * empty value. The rows are saved and then queued as a pending upload.
     */
    private void saveProfileFieldData(){
        try{
            List<AccountProfileFieldDataBean> profileFieldDatas=new ArrayList<AccountProfileFieldDataBean>();
            int txt=0,spin=0;
            for(int j=0;j<profileFields.size();j++){
                if(profileFields.get(j).getProfile_field_option().equals("0")){
                    AccountProfileFieldDataBean bean=new AccountProfileFieldDataBean();
                    bean.setField_id(profileFields.get(j).getProfile_field_id());
                    bean.setField_value_id("0");
                    bean.setAccount_id("0");
                    bean.setField_guid(guid);
                    // txt counts the text fields seen so far, so the nth text field reads the nth
                    // entry of textInputs; spin does the same for spinnerInputs.
                    bean.setField_value(textInputs.get(txt).getText().toString().trim());
                    bean.setField_status("0");
                    txt++;
                    profileFieldDatas.add(bean);
                }else{
                    HashMap<String,String> idMap=localDatabase.getProfileFieldValues(profileFields.get(j).getProfile_field_id());
                    AccountProfileFieldDataBean bean=new AccountProfileFieldDataBean();
                    bean.setField_id(profileFields.get(j).getProfile_field_id());
                    // The selected display text is looked up in the field's value map from the
                    // database; text with no entry, such as the placeholder, stores "0".
                    String valueId=idMap.get(spinnerInputs.get(spin).getSelectedItem().toString().trim())!=null?idMap.get(spinnerInputs.get(spin).getSelectedItem().toString().trim()):"0";
                    bean.setField_value_id(valueId);
                    bean.setAccount_id("0");
                    bean.setField_guid(guid);
                    bean.setField_value("");
                    bean.setField_status("0");
                    spin++;
                    profileFieldDatas.add(bean);
                }
            }
            if(profileFieldDatas.size() > 0){
                long id=localDatabase.saveAccountProfileFields(profileFieldDatas);
                System.out.println("account profile fields data inserted"+id);
                savePendingProfileFields(profileFieldDatas);
            }
        }catch(Exception e){
            submitButton.setEnabled(true);
            e.printStackTrace();
            //track exceptions
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }

    }
    /**
     * Builds a JSON object keyed by each field's display name, with text for text fields and value
     * ids for option fields, wraps it as {"data": {...}} and stores it as a pending profile upload
     * named after the account read back by guid. fieldData index i lines up with profileFields
     * index i because saveProfileFieldData adds exactly one row per field in the same order. Two
     * fields with the same name share one key, and the later value replaces the earlier.
     */
    private void savePendingProfileFields(List<AccountProfileFieldDataBean> fieldData ){
        try{
            List<AccountsDetailsBean> detailsBeans=localDatabase.getAccountDetails(guid);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("guid",guid);
            for(int i=0;i<profileFields.size();i++){
                if(profileFields.get(i).getProfile_field_option().equals("0")){
                    jsonObject.put(profileFields.get(i).getProfile_field_name(),fieldData.get(i).getField_value());
                }else{
                    jsonObject.put(profileFields.get(i).getProfile_field_name(),fieldData.get(i).getField_value_id());
                }
            }
            JSONObject profileData=new JSONObject();
            profileData.put("data",jsonObject);
            AccountPendingBean pendingBean=new AccountPendingBean();
            // Throws when no account row exists for guid, which sends control to the catch and
            // enables the button again.
            pendingBean.setAcc_name(detailsBeans.get(0).getAccount_name());
            pendingBean.setJson(profileData.toString());
            pendingBean.setTime(AppUtils.getCurrentTimestamp());
            pendingBean.setUpload_status("0");
            pendingBean.setGuid(guid);

            //insert the record in db
            localDatabase.saveAccountProfileUpload(pendingBean);
            // Online, the upload starts and the screen finishes; offline, the pending row remains
            // in the table and an alert explains that.
            if(AppUtils.isNetworkAvailable(AddAccountsActivity.this)){
                //upload profile data to server
                uploadProfileFields(profileData.toString());
                AppUtils.showMessage(AddAccountsActivity.this, getResources().getString(R.string.upload_success_message));
                finish();
            }else{
                AppUtils.showAlert(AddAccountsActivity.this, getResources().getString(R.string.saved_offline_title), getString(R.string.profile_fields_offline_message));
                finish();
            }
        }catch(Exception e){
            submitButton.setEnabled(true);
            e.printStackTrace();
            //track exceptions
            tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }
    /**
     * POSTs the profile JSON with the CSRF token and session cookie on a worker thread. The result
     * is "FALSE" unless the server answers 200 with a JSON "result" field; only "1" deletes the
     * pending profile row for guid, and any other outcome leaves it in place.
     */
    private void uploadProfileFields(final String json){
        new AsyncTask<Void, Void, String>() {
            public String doInBackground(Void... params) {
                String result="FALSE";
                try{
                    HttpClient hc=new DefaultHttpClient();
                    HttpPost hp=new HttpPost("https://server.example/api/accounts_field_data/upload");
                    StringEntity s=new StringEntity(json);
                    s.setContentType(new BasicHeader("Content-Type", "application/json"));
                    hp.setEntity(s);
                    hp.setHeader("X-CSRF-Token",csrfToken);
                    hp.setHeader("Cookie",cookie);
                    HttpResponse hr=hc.execute(hp);
                    HttpEntity het=hr.getEntity();
                    String responseMessage = EntityUtils.toString(het).trim();
                    System.out.println("Response message: "+responseMessage);
                    int status=hr.getStatusLine().getStatusCode();
                    String statusString=String.valueOf(status);
                    // The status code is compared as text, so only exactly 200 leads to the body
                    // being parsed as JSON; any other code keeps "FALSE".
                    if(statusString.equalsIgnoreCase("200")){
                        System.out.println("Response message: "+responseMessage);
                        JSONObject jsonObjectResult = new JSONObject(responseMessage);
                        result=jsonObjectResult.getString("result").toString();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported to the tracker from the worker thread and leave result
                    // as "FALSE".
                    tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return result;
            }
            protected void onPostExecute(String result) {
                try{
                    if(!result.equalsIgnoreCase("FALSE")){
                        if(result.equals("1")){
                            //upload success, remove the pending upload
                            localDatabase.deleteAccountProfileUpload(guid);
                        }
                    }
                }catch(Exception e){
                }
            }
        }.execute(new Void[]{null, null, null});
    }
    /**
     * POSTs the address JSON the same way as the other uploads and acts on the returned "result"
     * string for the account row id.
     */
    private void uploadAddress(final String json, final int id){
        new AsyncTask<Void, Void, String>() {
            public String doInBackground(Void... params) {
                String result="FALSE";
                try{
                    HttpClient hc=new DefaultHttpClient();
                    HttpPost hp=new HttpPost("https://server.example/api/add_accounts/address");
                    StringEntity s=new StringEntity(json);
                    s.setContentType(new BasicHeader("Content-Type", "application/json"));
                    hp.setEntity(s);
                    hp.setHeader("X-CSRF-Token",csrfToken);
                    hp.setHeader("Cookie",cookie);
                    HttpResponse hr=hc.execute(hp);
                    HttpEntity het=hr.getEntity();
                    String responseMessage = EntityUtils.toString(het).trim();
                    System.out.println("Response message: "+responseMessage);
                    int status=hr.getStatusLine().getStatusCode();
                    String statusString=String.valueOf(status);
                    if(statusString.equalsIgnoreCase("200")){
                        System.out.println("Response message: "+responseMessage);
                        JSONObject jsonObjectResult = new JSONObject(responseMessage);
                        result=jsonObjectResult.getString("result").toString();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return result;
            }
            protected void onPostExecute(String result) {
                try{
                    if(!result.equalsIgnoreCase("FALSE")){
                        // "-1" sets the account's uploaded state to "2" and its status to "1" and
                        // tells the user the address failed; "0" changes nothing; any other value,
                        // for example "87", is taken as the server's address id, so the pending
                        // address row is deleted and that id stored on the account. "FALSE" in any
                        // letter case is treated as no result.
                        if(result.equals("-1")){
                            localDatabase.updateAccountUploaded(String.valueOf(id),"2");
                            localDatabase.updateAccountStatus(String.valueOf(id),"1");
                            AppUtils.showMessage(AddAccountsActivity.this,getResources().getString(R.string.address_upload_failed));

                        }else if(result.equals("0")){
                            //do nothing
                        }else{
                            //address upload success, store the returned address id
                            localDatabase.deleteAddressUpload(String.valueOf(id));
                            localDatabase.updateAccountAdid(String.valueOf(id),result);
                        }
                    }
                }catch(Exception e){
                }
            }
        }.execute(new Void[]{null, null, null});
    }
    /**
     * POSTs the core account JSON. A result of "1" deletes the pending account row and sets status
     * "0"; "2" sets uploaded state "2" and status "1"; any other value, or a failed request,
     * leaves the rows unchanged.
     */
    private void uploadAccount(final String json, final int id) {
        new AsyncTask<Void, Void, String>() {
            public String doInBackground(Void... params) {
                String result="FALSE";
                try{
                    HttpClient hc=new DefaultHttpClient();
                    HttpPost hp=new HttpPost("https://server.example/api/add_accounts/upload");
                    StringEntity s=new StringEntity(json);
                    s.setContentType(new BasicHeader("Content-Type", "application/json"));
                    hp.setEntity(s);
                    hp.setHeader("X-CSRF-Token",csrfToken);
                    hp.setHeader("Cookie",cookie);
                    HttpResponse hr=hc.execute(hp);
                    HttpEntity het=hr.getEntity();
                    String responseMessage = EntityUtils.toString(het).trim();
                    System.out.println("Response message: "+responseMessage);
                    int status=hr.getStatusLine().getStatusCode();
                    String statusString=String.valueOf(status);
                    if(statusString.equalsIgnoreCase("200")){
                        System.out.println("Response message: "+responseMessage);
                        JSONObject jsonObjectResult = new JSONObject(responseMessage);
                        result=jsonObjectResult.getString("result").toString();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new ErrorReportBuilder().setDescription(new ErrorInfo(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                }
                return result;
            }
            protected void onPostExecute(String result) {
                try{
                    if(!result.equalsIgnoreCase("FALSE")){
                        if(result.equals("1")){
                            //upload success,update upload status
                            localDatabase.deleteAccountUpload(String.valueOf(id));
                            localDatabase.updateAccountStatus(String.valueOf(id),"0");
                        }else if(result.equals("2")){
                            localDatabase.updateAccountUploaded(String.valueOf(id),"2");
                            localDatabase.updateAccountStatus(String.valueOf(id),"1");
                        }
                    }
                }catch(Exception e){
                }
            }
        }.execute(new Void[]{null, null, null});
    }
}
