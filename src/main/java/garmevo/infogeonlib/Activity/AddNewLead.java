/*
 * An Android form screen that creates a new sales lead or edits an existing one, and stores it
 * locally before queueing it for upload. onCreate fills the product, program, stage, source and
 * account spinners from LocalDatabase, prefills the form when the intent carries a lead GUID, and
 * adds one input per custom profile field. Tapping nameRequired runs validateForm and then a fixed
 * save chain: saveLeadRecord, saveFieldValues, queueLeadUpload, an upload attempt, and finish. The
 * steps pass data through shared fields, chiefly fieldTxt, valuePicks and fieldUpdateBeans, whose
 * entries line up with profileFields by position.
 */
package garmevo.infogeonlib.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import garmevo.infogeonlib.R;
import utils.AppUtils;
import app.database.LocalDatabase;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.LeadsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewLead extends AppCompatActivity {

    Spinner programSpinner, productSpinner, stageSpinner, sourceSpinner, accountSpinner;
    TextView dateTxt, title, nameRequired;
    EditText nameedt, mobileedt, emailedt, cityedt, pincodeedt, latedt, longedt;
    LocalDatabase localDatabase;
    /**
     * Maps each lead config name to its numeric id, across all four config types. Save code uses
     * it to turn the text shown in a spinner back into an id; a name with no entry is saved as 0.
     */
    HashMap<String, Integer> optionIds;
    /**
     * Every lead config row; onCreate sorts them into the four spinner lists by
     * getLead_config_type.
     */
    ArrayList<LeadConfigBean> configBeans;
    ArrayList<String> programs = new ArrayList<String>();
    ArrayList<String> products = new ArrayList<String>();
    ArrayList<String> stages = new ArrayList<String>();
    ArrayList<String> sources = new ArrayList<String>();
    ArrayList<String> accounts = new ArrayList<String>();
    ArrayAdapter<String> programAdapter, productAdapter, stageAdapter, sourceAdapter, accountAdapter;
    private String fontName;
    private Typeface typeface;
    TableRow.LayoutParams params;
    LinearLayout fieldsRow;
    LinearLayout.LayoutParams params9;
    List<AccounProfileFieldBean> profileValues = new ArrayList<AccounProfileFieldBean>();
    List<AccounProfileFieldBean> profileFields = new ArrayList<AccounProfileFieldBean>();
    /**
     * Static, so it is shared by every instance of this screen and outlives the activity. It maps
     * a profile field id to a position string. Nothing here clears it, and a later selection on
     * the same field overwrites the earlier entry.
     */
    static LinkedHashMap<String, String> selectedOptions = new LinkedHashMap<String, String>();
    ArrayAdapter<String> valueAdapter;
    /**
     * Static map from profile field id to that field's option map (value id to value text, plus a
     * "0" entry for the placeholder). It is filled by buildProfileFields and, like
     * selectedOptions, is never cleared here.
     */
    static LinkedHashMap<String, LinkedHashMap<String, String>> valueMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
    private String userId = "";
    /**
     * Text inputs for profile fields whose option flag is "0", added in the same order as
     * profileFields. saveFieldValues pairs them with fields through a running counter, so the
     * order must stay the same.
     */
    List<EditText> fieldTxt = new ArrayList<EditText>();
    /**
     * Option spinners for the remaining profile fields, kept in profileFields order for the same
     * counter pairing as fieldTxt.
     */
    List<Spinner> valuePicks = new ArrayList<Spinner>();
    /**
     * GUID that ties the lead row, its field data and its pending upload rows together. It comes
     * from the intent when editing and is freshly generated otherwise.
     */
    private String leadGuid = "";
    /**
     * Stored field values for the lead being edited. buildProfileFields uses them to prefill
     * inputs; the list stays empty for a new lead.
     */
    List<AccountProfileFieldDataBean> fieldBeans = new ArrayList<AccountProfileFieldDataBean>();
    /**
     * Field records built by saveFieldValues, one per profile field in profileFields order.
     * queueLeadUpload reads them by the same index i to build the attributes JSON.
     */
    List<AccountProfileFieldDataBean> fieldUpdateBeans = new ArrayList<AccountProfileFieldDataBean>();
    /**
     * Set only when the intent carries "lead_guid". It turns on the edit-only behaviour: the date
     * lock for other users' leads and the recording of change actions.
     */
    private boolean isEdit = false;
    /**
     * Names shown for stage, product and program when the lead was loaded. On save, a different
     * choice is recorded as a lead action; an empty value means the lead had none, so any real
     * choice counts as a change.
     */
    private String oldStage = "";
    private String oldProduct = "";
    private String oldProgram = "";
    private String creator = "";
    /**
     * Account name to account GUID, used to turn the account spinner's text into the lead's
     * account reference.
     */
    LinkedHashMap<String, String> accountId;
    /**
     * Account GUID to account name. It is filled only in fillForm, to select the lead's current
     * account.
     */
    LinkedHashMap<String, String> accountName;
    /**
     * The stored close time of the lead being edited. It stays "" for a new lead, so
     * saveLeadRecord takes its short-value branch.
     */
    private String  stageClose= "";

    /**
     * Session values read once in onCreate and sent as the X-CSRF-Token and Cookie headers of the
     * upload request.
     */
    private String cookie, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.primaryview);
        //nevigation
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.add_new_lead));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        fontName = getResources().getString(R.string.font_name);
        // Typeface built from the asset font, applied to the closed view of each profile option
        // spinner; other views receive the font name instead.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);

        // Get the session
        HashMap<String, String> headerValues = AppUtils.getSessionHeaders(this);

        // Any missing session entry leaves the value null, and it is passed to the request headers
        // as is.
        String cookie = headerValues.get("Cookie");
        String token = headerValues.get("token");
        this.cookie = cookie;
        this.token = token;


        fieldsRow = findViewById(R.id.mainLinear);
        //Initializing Row Layout parameters
        params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30);

        // userId marks who created a lead and decides whether the closure date stays editable;
        // creator defaults to the user's full name and is replaced by the lead's manager when
        // editing.
        SharedPreferences preferences = getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        userId = preferences.getString("uid", "");
        creator = preferences.getString("first_name", "") + " " + preferences.getString("last_name", "");


        localDatabase = new LocalDatabase(this);
        // All database lookups run on the main thread before the adapters are built, because each
        // spinner list must be complete when its adapter is attached.
        optionIds = localDatabase.getLeadConfigNameIdMap();
        configBeans = localDatabase.getLeadConfigs();
        accounts = localDatabase.getActiveAccountNames();
        accountId = localDatabase.getAccountGuidsByName();
        // The placeholder goes first in each config list, so position 0 means nothing was chosen.
        // validateForm and the save code compare against this exact string. The accounts list gets
        // no placeholder here.
        String select = "-" + getResources().getString(R.string.selecttxt) + "-";
        products.add(select);
        programs.add(select);
        stages.add(select);
        sources.add(select);
        // Config type decides the list: 1 product, 2 program, 3 stage, 4 source. For example, a
        // row of type 3 named "Won" becomes a stage option; rows of any other type are skipped.
        for (int i = 0; i < configBeans.size(); i++) {

            if (configBeans.get(i).getLead_config_type() == 1) {
                products.add(configBeans.get(i).getLead_config_name());
            } else if (configBeans.get(i).getLead_config_type() == 2) {
                programs.add(configBeans.get(i).getLead_config_name());
            } else if (configBeans.get(i).getLead_config_type() == 3) {
                stages.add(configBeans.get(i).getLead_config_name());
            } else if (configBeans.get(i).getLead_config_type() == 4) {
                sources.add(configBeans.get(i).getLead_config_name());
            }

        }
        programSpinner = (Spinner) findViewById(R.id.spn6);
        productSpinner = (Spinner) findViewById(R.id.spn5);
        stageSpinner = (Spinner) findViewById(R.id.spn4);
        sourceSpinner = (Spinner) findViewById(R.id.spn3);
        accountSpinner = (Spinner) findViewById(R.id.spn2);

        dateTxt = (TextView) findViewById(R.id.dateTxt);

        nameRequired = (TextView) findViewById(R.id.requiredMarkTxt);
        nameedt = (EditText) findViewById(R.id.namTxt);
        mobileedt = (EditText) findViewById(R.id.mobiltxt);
        emailedt = (EditText) findViewById(R.id.emailTxt);
        cityedt = (EditText) findViewById(R.id.cityTxt);
        pincodeedt = (EditText) findViewById(R.id.pinTxt);
        latedt = (EditText) findViewById(R.id.latTxt);
        longedt = (EditText) findViewById(R.id.longtxt);
        title = (TextView) findViewById(R.id.title);


        // Adapters wrap the same list objects, so the positions that fillForm reads from an
        // adapter match the lists built above.
        programAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.laernc_strings, programs);
        programSpinner.setAdapter(programAdapter);

        productAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.laernc_strings, products);
        productSpinner.setAdapter(productAdapter);

        stageAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.laernc_strings, stages);
        stageSpinner.setAdapter(stageAdapter);

        sourceAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.laernc_strings, sources);
        sourceSpinner.setAdapter(sourceAdapter);

        accountAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.laernc_strings, accounts);
        accountSpinner.setAdapter(accountAdapter);



        // The presence of "lead_guid" switches the screen to edit mode, while the lead row itself
        // is looked up by the separate "lead_id" extra.
        if (getIntent().getStringExtra("lead_guid") != null) {
            isEdit = true;
            toolbar.setTitle(getResources().getString(R.string.update));
            System.out.println("dafadad" + getIntent().getStringExtra("lead_id"));
            leadGuid = getIntent().getStringExtra("lead_guid");
            fillForm(localDatabase.getLeadById(getIntent().getStringExtra("lead_id")));
            // Must be loaded before buildProfileFields runs further down, because that method
            // reads fieldBeans to prefill each custom field.
            fieldBeans = localDatabase.getLeadFieldData(leadGuid);

            // An existing lead is treated as already having one of name, email or mobile, so
            // validateForm will not block the save with the choose-one-field message.
            nameRequired.setTextColor(getResources().getColor(R.color.red));
        } else {
            // A new lead gets its GUID now, before any save, so the lead row, its field data and
            // its pending upload all share the same value.
            leadGuid = AppUtils.generateGuid();
        }

        // The date label opens a picker instead of taking typed input, which keeps its text in the
        // format parseClosureDate receives at save time.
        dateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


        // The colour of nameRequired is the form's only record of whether name, email or mobile
        // holds text: red means at least one does, and validateForm reads that colour to decide.
        // Each watcher changes it only while the other two fields are empty: red while its own
        // field holds text and white once that field is empty.
        nameedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (emailedt.getText().length() == 0 && mobileedt.getText().length() == 0) {

                    if (s.length() > 0) {
                        nameRequired.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        nameRequired.setTextColor(getResources().getColor(R.color.white));
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (nameedt.getText().length() == 0 && mobileedt.getText().length() == 0) {
                    if (s.length() > 0) {
                        nameRequired.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        nameRequired.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (emailedt.getText().length() == 0 && nameedt.getText().length() == 0) {
                    if (s.length() > 0) {
                        nameRequired.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        nameRequired.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //build dynamic profile fields
        loadProfileData();
        buildProfileFields();

        // nameRequired doubles as the save control. Nothing is written unless validateForm passes,
        // and each failed check shows its own message.
        nameRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateForm()) {
                    submitForm();
                }


            }
        });


    }

    //build profile fields
    private void buildProfileFields() {

        // Builds one vertical column per profile field: a label, then either a text input (option
        // flag "0") or an option spinner. Columns are appended to mainLinear in profileFields
        // order.
        for (int i = 0; i < profileFields.size(); i++) {

            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(params);
            LinearLayout column = new LinearLayout(this);
            // One param8 object is shared by the label and the field's input. Since the view keeps
            // a reference to its params, the last setMargins call decides the margins of both
            // views.
            LinearLayout.LayoutParams param8 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams param9 = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            column.setOrientation(LinearLayout.VERTICAL);


            TextView titleFieldName = new CustomFontTextView(this, fontName);
            titleFieldName.setText(profileFields.get(i).getProfile_field_name());
            titleFieldName.setGravity(Gravity.LEFT);
            column.addView(titleFieldName);
            titleFieldName.setTextColor(getResources().getColor(R.color.labelColor));
            titleFieldName.setLayoutParams(param8);
            titleFieldName.setTextColor(getResources().getColor(R.color.labelColor));
            titleFieldName.setPadding(5, 20, 5, 5);

            param8.setMargins(7, 15, 5, 7);

            // Option flag "0" marks a free-text field; any other value makes an option spinner
            // filled from profileValues rows that share this field id.
            if (profileFields.get(i).getProfile_field_option().equals("0")) {
                CustomFontEditTextView textField = new CustomFontEditTextView(this, fontName);
                textField.setId(i + 1);
                textField.setLayoutParams(param8);
                textField.setGravity(Gravity.LEFT);
                textField.setTextColor(getResources().getColor(R.color.white));
                textField.setBackgroundResource(R.drawable.edittext);
                textField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                textField.setPadding(12, 8, 10, 8);

                param8.setMargins(10, 5, 10, 10);

                try {

                    // Every matching stored record is applied, so if one field id has several
                    // records the last one's text ends up in the input. Any lookup error leaves
                    // the input empty.
                    for (int j = 0; j < fieldBeans.size(); j++) {

                        if (fieldBeans.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())) {
                            textField.setText(fieldBeans.get(j).getField_value());
                        }
                        }
                }catch (Exception ignored){

                }

                fieldTxt.add(textField);
                column.addView(textField);


            } else {

                // The tag holds the field id, which the selection listener below uses as its key
                // in selectedOptions.
                Spinner valueSpinner = new Spinner(this, Spinner.MODE_DIALOG);
                valueSpinner.setPrompt(getResources().getString(R.string.selecttxt) + " " + profileFields.get(i).getProfile_field_name());
                valueSpinner.setGravity(Gravity.CENTER);
                valueSpinner.setTag(profileFields.get(i).getProfile_field_id());
                valueSpinner.setLayoutParams(params9);

                // Index 0 is the placeholder, followed by each option text in the order the values
                // were loaded. For example, two values "A" and "B" give ["-select-", "A", "B"],
                // with "-select-" standing for the localized placeholder.
                List<String> options = new ArrayList<String>();
                options.add("-" + getResources().getString(R.string.selecttxt) + "-");
                // This local map hides the optionIds field. It maps value id to value text and
                // starts with "0" to "0" for the placeholder.
                LinkedHashMap<String, String> optionIds = new LinkedHashMap<String, String>();
                optionIds.put("0", "0");
                for (int j = 0; j < profileValues.size(); j++) {

                    if (profileValues.get(j).getProfile_field_id().equals(profileFields.get(i).getProfile_field_id())) {
                        options.add(profileValues.get(j).getProfile_value());
                        optionIds.put(profileValues.get(j).getProfile_value_id(), profileValues.get(j).getProfile_value());

                    }

                }
                if (options.size() > 0) {
                    System.out.println("op>>>"+ options);
                } else {
                    System.out.println("size 000 op>>>");
                }
                // Stored under the field id as a string. Building another screen replaces the
                // entry for the same field id in the static map.
                valueMap.put(String.valueOf(profileFields.get(i).getProfile_field_id()), optionIds);     /* keep the options fetched in a Map */


                // Only the closed view is restyled (centred, custom typeface, white text);
                // dropdown rows keep the default look.
                valueAdapter = new ArrayAdapter<String>(AddNewLead.this, R.layout.field_spinner_item, options) {
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.CENTER);
                        tv.setTypeface(typeface);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        return v;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        return v;
                    }
                };

                // Prefilling has two steps. The first stored record for this field gives a value
                // id, which is then mapped to its display text and located in the adapter.
                int selectedIndex = 0;

                try {

                    String selectedValue = "";
                    // Unlike the text branch, this stops at the first matching record.
                    for (int j = 0; j < fieldBeans.size(); j++) {
                        if (fieldBeans.get(j).getField_id().equals(profileFields.get(i).getProfile_field_id())) {
                            selectedValue = fieldBeans.get(j).getField_value_id();
                            break;
                        }
                    }
                    // If the value id matches no option, selectedValue keeps the id itself,
                    // getPosition finds nothing, and the spinner falls back to the placeholder.
                    if (!selectedValue.equals("")) {
                        for (int j = 0; j < profileValues.size(); j++) {
                            if (profileValues.get(j).getProfile_value_id().equals(selectedValue)) {
                                selectedValue = profileValues.get(j).getProfile_value();

                            }

                        }
                    }
                    if (!selectedValue.equals("")) {
                        // getPosition returns -1 for text not in the list, and Math.max turns that
                        // into 0, the placeholder.
                        selectedIndex = Math.max(0, valueAdapter.getPosition(selectedValue));
                    }
                }catch (Exception ignored){

                }

                valueAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int listPosition, long id) {
                        // Stores the list position plus one, so choosing the placeholder (position
                        // 0) stores "1" and the first real option stores "2".
                        String incrementedPosition = String.valueOf(listPosition + 1);
                        selectedOptions.put(valueSpinner.getTag().toString(), incrementedPosition);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                valueSpinner.setAdapter(valueAdapter);
                valueSpinner.setId(i);
                valueSpinner.setBackgroundResource(R.drawable.edittext);
                // Selection happens after the adapter is attached, since setSelection needs the
                // adapter's items to pick from.
                valueSpinner.setSelection(selectedIndex);
                valuePicks.add(valueSpinner);
                // This final call also resets the label's margins, because the label shares
                // param8.
                param8.setMargins(7, 5, 5, 5);
                column.addView(valueSpinner, param8);

            }
            // Columns are added in loop order, so the on-screen order follows profileFields.
            fieldsRow.addView(column);
        }
    }

    //Load custom profile fields data
    private void loadProfileData() {
        // Per its arguments, "" fetches value rows and "0" fetches field definitions. If either
        // call throws, the field keeps its earlier list (empty at first use) and the form shows no
        // custom fields.
        try {
            profileValues = localDatabase.getLeadAttributeFields("");
            profileFields = localDatabase.getLeadAttributeFields("0");
        } catch (Exception e) {

        }
    }

    //Validate lead form
    private boolean validateForm() {
        // Returns true only if at least one of name, email or mobile holds text (read from
        // nameRequired's colour), the email is empty or valid, and a stage is chosen.
        boolean validate = true;

        String select = "-" + getResources().getString(R.string.selecttxt) + "-";
        // White is the only colour that blocks saving here; it means the watchers last saw all
        // three contact fields empty.
        if (nameRequired.getCurrentTextColor() == getResources().getColor(R.color.white)) {
            AppUtils.showMessage(this, getResources().getString(R.string.choose_one_field));
            validate = false;

        } else {

            // An email that fails the check raises a toast and blocks the save.
            if (AppUtils.isValidEmail(emailedt.getText().toString().trim()) || emailedt.getText().toString().trim().length() == 0) {
                validate = true;

            } else {
                AppUtils.showMessage(this, getResources().getString(R.string.invalid_email));
                validate = false;
            }
        }


        // The stage check runs even after an earlier failure, so a user can get two messages from
        // one tap. Any failure leaves the result false.
        if (stageSpinner.getSelectedItem().toString().equals(select)) {
            validate = false;
            AppUtils.showMessage(this, getResources().getString(R.string.provide_stage));

        }
        return validate;
    }

    //Add new lead action to notify actions.
    private void addLeadAction(String actionName, String actionDescription, int actionType, String actionVal, String leadGuid) {
        // Records one change on the lead, for example a stage move with type 6. The action is
        // saved locally and then queued for upload. Any failure is swallowed, so the lead save
        // goes on either way.
        try {
            LeadActionBean leadActionBean = new LeadActionBean();
            leadActionBean.setLead_action_name(actionName);
            leadActionBean.setLead_action_desc(actionDescription);
            leadActionBean.setLead_action_type(actionType);
            leadActionBean.setLead_action_value(actionVal);
            leadActionBean.setLead_action_guid(leadGuid);
            // The created time is whole seconds since the epoch: milliseconds divided by 1000,
            // with the remainder dropped.
            leadActionBean.setLead_action_created(String.valueOf(System.currentTimeMillis() / 1000));
            ArrayList<LeadActionBean> actionBeans = new ArrayList<LeadActionBean>();
            actionBeans.add(leadActionBean);
            // The local insert comes before queueing, so the action stays recorded locally even if
            // queueing fails.
            long insertid = localDatabase.saveLeadActions(actionBeans);
            System.out.println("action insert>>>" + insertid);
            queueActionUpload(leadActionBean);
        } catch (Exception e) {

        }
    }

    //-------------save lead basic record in local db----

    private void saveLeadRecord()
    {

        // Builds a single lead from the form, saves it, and then hands on to saveFieldValues.
        // Every chosen spinner name is turned into an id, and an unknown name becomes 0.
        String select = "-" + getResources().getString(R.string.selecttxt) + "-";
        ArrayList<LeadsBean> leadsBeans = new ArrayList<LeadsBean>();
        // This list is used as the set of stage ids that count as closed when setting the close
        // time below.
        ArrayList<Integer> closedStages = localDatabase.getLeadConfigIds();

        try {

            LeadsBean leadsBean = new LeadsBean();

            // The lead id and mid start at 0; uploadLead's response can later set the server's mid
            // and cid on the local row through its GUID.
            leadsBean.setLeadId(0);
            leadsBean.setLeadName(nameedt.getText().toString().trim());
            leadsBean.setLeadEmail(emailedt.getText().toString().trim());
            leadsBean.setLeadMobile(mobileedt.getText().toString().trim());
            leadsBean.setLeadCity(cityedt.getText().toString().trim());
            leadsBean.setLeadPincode(pincodeedt.getText().toString().trim());
            leadsBean.setLeadLat(latedt.getText().toString().trim());
            leadsBean.setLeadLng(longedt.getText().toString().trim());
            leadsBean.setLeadMid(0);
            leadsBean.setLead_notes("");
            leadsBean.setLead_created(AppUtils.getCurrentTimestamp());
            leadsBean.setLead_updated(AppUtils.getCurrentTimestamp());

            // An account is attached only when the chosen name has a GUID in accountId. In that
            // case assign type is 1; otherwise type 0 and an empty account mean the lead is
            // unassigned.
            if (accountSpinner.getSelectedItem().toString().equals(select)) {
                leadsBean.setLead_assign_type(0);
                leadsBean.setLead_account("");
            } else {
                if (accountId.get(accountSpinner.getSelectedItem().toString()) != null) {
                    leadsBean.setLead_assign_type(1);
                    leadsBean.setLead_account(accountId.get(accountSpinner.getSelectedItem().toString()));
                } else {
                    leadsBean.setLead_assign_type(0);
                    leadsBean.setLead_account("");
                }
            }


            // A close value of 8 or more characters is taken as an existing close time. In that
            // case a move to a stage outside closedStages resets it to "0", and otherwise the stored
            // close time is kept. A shorter value such as "0" takes the else branch, which
            // stamps the current time only when the chosen stage is a closed one.
            if(stageClose!=null && stageClose.length()>=8){
                if(!closedStages.contains(optionIds.get(stageSpinner.getSelectedItem().toString()))){
                    leadsBean.setLeadClosed("0");
                } else {
                    leadsBean.setLeadClosed(stageClose);
                }
            }  else{
                if(closedStages.contains(optionIds.get(stageSpinner.getSelectedItem().toString()))){
                    leadsBean.setLeadClosed(AppUtils.getCurrentTimestamp());
                }  else{
                    leadsBean.setLeadClosed("0");
                }
            }


            // The creator is always the current user, even when another user's lead is being
            // edited.
            leadsBean.setLeadCreatedBy(userId);

            // Each config id is looked up by display name, and a missing entry is stored as 0.
            if (optionIds.get(stageSpinner.getSelectedItem().toString()) != null) {
                leadsBean.setLeadDealStage(optionIds.get(stageSpinner.getSelectedItem().toString()));
            }else {
                leadsBean.setLeadDealStage(0);
            }

            if (optionIds.get(productSpinner.getSelectedItem().toString()) != null) {
                leadsBean.setLeadProduct(optionIds.get(productSpinner.getSelectedItem().toString()));
            } else {
                leadsBean.setLeadProduct(0);
            }


            if (optionIds.get(programSpinner.getSelectedItem().toString()) != null) {
                leadsBean.setLeadProgram(optionIds.get(programSpinner.getSelectedItem().toString()));
            } else {
                leadsBean.setLeadProgram(0);
            }

            if (optionIds.get(sourceSpinner.getSelectedItem().toString()) != null){
                leadsBean.setLeadSource(optionIds.get(sourceSpinner.getSelectedItem().toString()));
            }  else{
                leadsBean.setLeadSource(0);
            }

            // Status is always 0 at save time.
            leadsBean.setLead_status(0);
            leadsBean.setLead_guid(leadGuid);
            // The manager is creator: the current user's name for a new lead, or the manager
            // loaded in fillForm for an edited one.
            leadsBean.setLeadManager(creator);
            // An empty label means no closure date was picked and is saved as "0"; otherwise the
            // picker's "year-month-day" text is converted by parseClosureDate.
            if (!dateTxt.getText().toString().isEmpty()) {
                leadsBean.setLeadEdc(String.valueOf(AppUtils.parseClosureDate(dateTxt.getText().toString())));

            } else {
                leadsBean.setLeadEdc("0");
            }

            // The list always holds this one lead, so the size check always passes;
            // queueLeadUpload later reads only index 0.
            leadsBeans.add(leadsBean);
            if (leadsBeans.size() > 0) {
                long insertId = localDatabase.saveLeads(leadsBeans);
                System.out.println("lead data inserted" + insertId);
            }

            // The field values and the upload queue are handled only after the lead row is
            // written. An exception anywhere before this call skips both.
            saveFieldValues(leadsBeans);



        } catch (Exception ignored) {
            // The lead was not saved; the form stays open with what was entered.
            AppUtils.showMessage(this, getResources().getString(R.string.inf_error_try_later));
        }

    }

    //Fill the form with the values of an existing lead.
    private void fillForm(LeadsBean leadsBean) {
        HashMap<Integer, String> options;
        try {
            // Reverse of optionIds: config id to name, used to map the lead's stored ids back to
            // spinner text.
            options = localDatabase.getLeadConfigIdNameMap();
            accountName = localDatabase.getAccountNames();

            if (leadsBean != null) {

                // When editing another user's lead, the closure date label is disabled so the date
                // cannot be changed.
                if (isEdit) {
                    if (!leadsBean.getLeadCreatedBy().equals(userId)) {
                        dateTxt.setEnabled(false);
                    }
                }

                // Kept so saveLeadRecord can keep or reset the existing close time.
                stageClose = leadsBean.getLeadClosed();
                nameedt.setText(leadsBean.getLeadName());
                emailedt.setText(leadsBean.getLeadEmail());
                mobileedt.setText(leadsBean.getLeadMobile());
                cityedt.setText(leadsBean.getLeadCity());
                pincodeedt.setText(leadsBean.getLeadPincode());
                latedt.setText(leadsBean.getLeadLat());
                longedt.setText(leadsBean.getLeadLng());
                // Overwrites the current user's name, so an edited lead keeps its original
                // manager.
                creator = leadsBean.getLeadManager();
                // Both "" and "0" mean no closure date; only other values are formatted into the
                // date label.
                if (!leadsBean.getLeadEdc().equals("") && !leadsBean.getLeadEdc().equals("0")) {
                    dateTxt.setText(AppUtils.formatDueDate(leadsBean.getLeadEdc()));
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
            // If loading fails, the method returns early and every spinner stays at its first
            // item.
            return;
        }

        try {





            // For each config, the stored id is mapped to a name, the name to an adapter position,
            // and the spinner is set there. An id with no name, or a name no longer in the list,
            // leaves the placeholder showing.
            String productName = "";
            if (options.get(leadsBean.getLeadProduct()) != null) {
                productName = options.get(leadsBean.getLeadProduct());
            }
            if (!productName.equals("")) {
                oldProduct = productName;
                // oldProduct is recorded even if the name is no longer in the list, so a change
                // action is still logged when another product is saved.
                int productPosition = productAdapter.getPosition(productName);
                if (productPosition != -1) {
                    productSpinner.setSelection(productPosition);
                }
            }


            String programName = "";
            if (options.get(leadsBean.getLeadProgram()) != null) {
                programName = options.get(leadsBean.getLeadProgram());
            }
            System.out.println("program name>>"+programName);
            if (!programName.equals("")) {
                oldProgram = programName;
                int programPosition = programAdapter.getPosition(programName);
                System.out.println("program pos>>"+programPosition);
                if (programPosition != -1) {
                    programSpinner.setSelection(programPosition);
                }
            }


            String stageName = "";
            if (options.get(leadsBean.getLeadDealStage()) != null) {
                stageName = options.get(leadsBean.getLeadDealStage());
            }

            if (!stageName.equals("")) {
                // Unlike the other configs, source gets no old value, so changing the source never
                // records an action.
                oldStage = stageName;
                int stagePosition = stageAdapter.getPosition(stageName);
                if (stagePosition != -1) {
                    stageSpinner.setSelection(stagePosition);
                }
            }


            String sourceName = "";
            if (options.get(leadsBean.getLeadSource()) != null) {
                sourceName = options.get(leadsBean.getLeadSource());
            }
            System.out.println("source name>>" + sourceName);
            if (!sourceName.equals("")) {
                int sourcePosition = sourceAdapter.getPosition(sourceName);
                System.out.println("source name>>"+sourcePosition);
                if (sourcePosition != -1) {
                    sourceSpinner.setSelection(sourcePosition);
                }
            }





            // The account is matched by GUID to name through accountName, then by name to a
            // position in the account spinner.
            String accNme = "";
            if (accountName.get(leadsBean.getLead_account()) != null){
                accNme = accountName.get(leadsBean.getLead_account());
            }
            System.out.println("account name>>" + accNme);
            if (!accNme.equals("")) {
                int accPosition = accountAdapter.getPosition(accNme);
                System.out.println("source name>>"+accPosition);
                if (accPosition != -1) {
                    accountSpinner.setSelection(accPosition);
                }
            }




        }catch (Exception ignored){

        }

    }


    //Store profile field values in in local db.
    private void saveFieldValues(ArrayList<LeadsBean> leadsBeans) {


        try {
            // Separate counters are needed because fieldTxt and valuePicks each hold only one kind
            // of input. For example, with fields [text, option, text], the second text field reads
            // fieldTxt[1] while the option field reads valuePicks[0].
            int textCount = 0, pickCount = 0;
            for (int i = 0; i < profileFields.size(); i++) {
                // Text fields store their trimmed text with value id "0"; option fields store the
                // chosen value id with an empty text. Both kinds get account id "0" and the lead
                // GUID.
                if (profileFields.get(i).getProfile_field_option().equals("0")) {

                    AccountProfileFieldDataBean fieldDataBean = new AccountProfileFieldDataBean();
                    fieldDataBean.setField_id(profileFields.get(i).getProfile_field_id());
                    fieldDataBean.setField_value_id("0");
                    fieldDataBean.setAccount_id("0");
                    fieldDataBean.setField_guid(leadGuid);
                    fieldDataBean.setField_value(fieldTxt.get(textCount).getText().toString().trim());
                    fieldDataBean.setField_status("0");
                    textCount++;
                    fieldUpdateBeans.add(fieldDataBean);

                } else {

                    HashMap<String, String> optionValues;
                    // Per its use below, this maps option text to value id for one field, so the
                    // spinner's visible text can be turned into the id that is stored.
                    optionValues = localDatabase.getLeadAttributeValues(profileFields.get(i).getProfile_field_id());

                    AccountProfileFieldDataBean profileFieldDataBean = new AccountProfileFieldDataBean();
                    profileFieldDataBean.setField_id(profileFields.get(i).getProfile_field_id());

                    // Text with no id, such as the placeholder, is stored as value id "0".
                    profileFieldDataBean.setField_value_id(optionValues.get(valuePicks.get(pickCount).getSelectedItem().toString().trim()) != null ? optionValues.get(valuePicks.get(pickCount).getSelectedItem().toString().trim()) : "0");

                    profileFieldDataBean.setAccount_id("0");
                    profileFieldDataBean.setField_guid(leadGuid);
                    profileFieldDataBean.setField_value("");
                    profileFieldDataBean.setField_status("0");
                    pickCount++;
                    fieldUpdateBeans.add(profileFieldDataBean);
                }
            }

            // All field records go to the database in one call.
            if (fieldUpdateBeans.size() > 0) {
                long insertFields = localDatabase.saveLeadFieldData(fieldUpdateBeans);
                System.out.println("lead attribute fields data inserted" + insertFields);
            }

            // Queueing happens only after the field records exist, because queueLeadUpload reads
            // fieldUpdateBeans by index.
            if (leadsBeans.size() > 0) {
                queueLeadUpload(leadsBeans);
            }





        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //--------Queue lead data to pending upload record------
    private void queueLeadUpload(ArrayList<LeadsBean> leadsBeans) {
        try {
            // The payload has two parts: "header", with the lead's columns from the saved bean,
            // and "attributes", with the GUID plus one entry per profile field id. It is saved as
            // a pending row and then, when online, posted at once.
            JSONObject field = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            field.put("lead_name", leadsBeans.get(0).getLeadName());
            field.put("lead_mobile", leadsBeans.get(0).getLeadMobile());
            field.put("lead_email", leadsBeans.get(0).getLeadEmail());
            field.put("lead_city", leadsBeans.get(0).getLeadCity());
            field.put("lead_pin", leadsBeans.get(0).getLeadPincode());
            field.put("lead_lat", leadsBeans.get(0).getLeadLat());
            field.put("lead_long", leadsBeans.get(0).getLeadLng());
            field.put("lead_closure", leadsBeans.get(0).getLeadEdc());
            field.put("lead_notes", "");
            field.put("lead_guid", leadGuid);
            field.put("created", AppUtils.getCurrentTimestamp());
            field.put("updated", AppUtils.getCurrentTimestamp());
            field.put("lead_stage", leadsBeans.get(0).getLeadDealStage());
            field.put("lead_product", leadsBeans.get(0).getLeadProduct());
            field.put("lead_prog", leadsBeans.get(0).getLeadProgram());
            field.put("lead_source", leadsBeans.get(0).getLeadSource());
            field.put("lead_closed",leadsBeans.get(0).getLeadClosed());


            // The account GUID is resolved again from the spinner with the same rules as
            // saveLeadRecord, and is sent as "" when there is none.
            String select = "-" + getResources().getString(R.string.selecttxt) + "-";
            if (accountSpinner.getSelectedItem().toString().equals(select)) {

                field.put("acid", "");
            } else {

                if (accountId.get(accountSpinner.getSelectedItem().toString()) != null) {

                    field.put("acid", accountId.get(accountSpinner.getSelectedItem().toString()));
                } else {
                    field.put("acid", "");
                }
            }

            JSONObject fields = new JSONObject();
            fields.put("guid", leadGuid);
            for (int i = 0; i < profileFields.size(); i++) {
                if (profileFields.get(i).getProfile_field_option().equals("0")) {

                    // Relies on fieldUpdateBeans holding exactly one record per profile field in
                    // the same order. Text fields send their text and option fields send their
                    // value id.
                    fields.put(profileFields.get(i).getProfile_field_id(), fieldUpdateBeans.get(i).getField_value());
                } else {

                    fields.put(profileFields.get(i).getProfile_field_id(), fieldUpdateBeans.get(i).getField_value_id());

                }
            }


            jsonObject.put("header", field);
            jsonObject.put("attributes", fields);
            // The pending row has upload status "0" and carries the lead GUID, which is the key
            // uploadLead later uses to delete it.
            AccountPendingBean accountPendingBean = new AccountPendingBean();
            accountPendingBean.setAcc_name(nameedt.getText().toString());
            accountPendingBean.setJson(jsonObject.toString());
            accountPendingBean.setId(1);
            accountPendingBean.setTime(AppUtils.getCurrentTimestamp());
            accountPendingBean.setUpload_status("0");
            accountPendingBean.setGuid(leadGuid);
            localDatabase.saveAccountPending(accountPendingBean);


            try {

                // Change actions are recorded only when editing, and only when the new choice is a
                // real option that differs from the loaded name. Product uses type 8, stage 6 and
                // program 9, with the config id as the value, or "0" when the name has no id.
                if (isEdit) {
                    if (!productSpinner.getSelectedItem().toString().equals(select) && !oldProduct.equals(productSpinner.getSelectedItem().toString())) {
                        String actionDesc = getResources().getString(R.string.lead_product_change_note) + productSpinner.getSelectedItem().toString();
                        if (optionIds.get(productSpinner.getSelectedItem().toString()) != null) {
                            addLeadAction("product", actionDesc, 8, String.valueOf(optionIds.get(productSpinner.getSelectedItem().toString())), leadGuid);
                        } else {
                            addLeadAction("product", actionDesc, 8, "0", leadGuid);
                        }
                    }

                }

                if (isEdit) {
                    if (!stageSpinner.getSelectedItem().toString().equals(select) && !oldStage.equals(stageSpinner.getSelectedItem().toString())) {
                        String actionDesc = getString(R.string.move_to_stage) + " " + stageSpinner.getSelectedItem().toString();
                        if (optionIds.get(stageSpinner.getSelectedItem().toString()) != null) {
                            addLeadAction("stage", actionDesc, 6, String.valueOf(optionIds.get(stageSpinner.getSelectedItem().toString())), leadGuid);
                        } else {
                            addLeadAction("stage", actionDesc, 6, "0", leadGuid);
                        }
                    }
                }

                if (isEdit) {
                    if (!programSpinner.getSelectedItem().toString().equals(select) && !oldProgram.equals(programSpinner.getSelectedItem().toString())) {
                        String actionDesc = getResources().getString(R.string.lead_product_program) + programSpinner.getSelectedItem().toString();
                        if (optionIds.get(programSpinner.getSelectedItem().toString()) != null) {
                            addLeadAction("program", actionDesc, 9, String.valueOf(optionIds.get(programSpinner.getSelectedItem().toString())), leadGuid);
                        } else {
                            addLeadAction("program", actionDesc, 9, "0", leadGuid);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
            // The screen closes on both branches. With a network, the POST starts in the
            // background first; either way the pending row saved above stays until a successful
            // response removes it.
            if (AppUtils.isNetworkAvailable(this)) {
                uploadLead(jsonObject, leadGuid);
                AppUtils.showAlert(this, getResources().getString(R.string.data_usage), "Success");
                finish();
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.queue_status), getString(R.string.upload_status));
                finish();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Queue lead action data upload to pending table.
    private void queueActionUpload(LeadActionBean leadActionBean) {
        try {
            // Actions are queued as their own pending rows, with a flat JSON of lead GUID, name,
            // description, type, value and creation time.
            JSONObject header = new JSONObject();
            header.put("lead_guid", leadGuid);
            header.put("lead_act_name", leadActionBean.getLead_action_name());
            header.put("lead_act_desc", leadActionBean.getLead_action_desc());
            header.put("lead_act_type", leadActionBean.getLead_action_type());
            header.put("lead_act_value", leadActionBean.getLead_action_value());
            header.put("lead_act_created", leadActionBean.getLead_action_created());

            AccountPendingBean accountPendingBean = new AccountPendingBean();
            accountPendingBean.setAcc_name(nameedt.getText().toString());
            accountPendingBean.setJson(header.toString());
            accountPendingBean.setId(1);
            accountPendingBean.setTime(AppUtils.getCurrentTimestamp());
            accountPendingBean.setUpload_status("0");
            // The pending row's GUID is "0" rather than the lead GUID.
            accountPendingBean.setGuid("0");
            long insertId = localDatabase.saveAccountPending(accountPendingBean);
            System.out.println("action pending insert>>>" + insertId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---Upload completed record of new lead to server---
    private void uploadLead(JSONObject field, String guid) {

        // Runs the POST off the main thread. doInBackground returns the response body, or "FALSE"
        // on any failure, and onPostExecute updates the local database on the main thread.
        class InsertData extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Only a body with status "true" changes local data. It removes the pending
                    // row for this GUID and stores the returned mid and cid on the lead. A body
                    // that is not valid JSON is caught and ignored, so the row stays queued.
                    if (!result.equalsIgnoreCase("FALSE")) {
                        //If lead inserted
                        JSONObject resultobj = new JSONObject(result);
                        if (resultobj.getString("status").toString().equals("true")) {
                            String cid = resultobj.getString("cid").toString();
                            String mid = resultobj.getString("mid").toString();

                            //Update lead status to successfully synced
                            localDatabase.deleteLeadUpload(guid);

                            //Update lead cid/mid in lead table
                            localDatabase.updateLeadModule(mid, cid, guid);
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected String doInBackground(Void... p) {
                // "FALSE" is returned on any exception and on any status other than 200; in those
                // cases the body is logged but not returned.
                String result = "FALSE";
                try {
                    JSONObject jsonMainObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    // The server receives an array under "data" holding one object, the
                    // header-and-attributes payload built by queueLeadUpload.
                    jsonArray.put(field);

                    jsonMainObject.put("data", jsonArray);

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpost = new HttpPost("https://apps.example/infocapture/lead_info/upload");

                    StringEntity se = new StringEntity(jsonMainObject.toString());
                    se.setContentType(new BasicHeader("Content-Type", "application/json"));
                    httpost.setEntity(se);
                    // The session token and cookie taken in onCreate authenticate the request.
                    httpost.setHeader("X-CSRF-Token", token);
                    httpost.setHeader("Cookie", cookie);


                    HttpResponse httpresponse;

                    httpresponse = httpClient.execute(httpost);
                    String resStatus = EntityUtils.toString(httpresponse.getEntity()).trim();
                    System.out.println("Response message: " + resStatus);
                    // The status code is compared as a string, so only exactly 200 counts as
                    // success.
                    if (String.valueOf(httpresponse.getStatusLine().getStatusCode()).equalsIgnoreCase("200")) {
                        System.out.println("Response message: " + resStatus);
                        result = resStatus;

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return result;
            }
        }
        InsertData insertData = new InsertData();
        // Each of the three nulls fills one slot of the Void varargs parameter; doInBackground
        // ignores them.
        insertData.execute(null, null, null);
    }


    public void showDatePicker() {
        try {
            // Shows a calendar in a dialog. The minimum date is one second before now, so today is
            // selectable but earlier days are not. Save writes the date to dateTxt; any error
            // while building the dialog is ignored.
            final AlertDialog.Builder dateDialog = new AlertDialog.Builder(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            final View dateView = inflater.inflate(R.layout.date_picker_dialog, null);
            final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.datePicker);


            //set minimum date
            datePicker.setMinDate(System.currentTimeMillis() - 1000);



            dateDialog.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();

                    // DatePicker months run from 0 to 11, hence the + 1. The parts are not
                    // zero-padded, so the third day of the first month is written with "1" and "3"
                    // as single digits; this text is what parseClosureDate receives later.
                    dateTxt.setText(year + "-" + (month + 1) + "-" + day + "");

                    dialog.dismiss();
                }
            });
            dateDialog.setView(dateView);
            dateDialog.create().show();
        } catch (Throwable ignored) {
        }
        System.gc();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    //Save new lead.
    private void submitForm() {
        // The only path that starts a save; validation has already run in the click listener.
        saveLeadRecord();
    }
}
