/*
 * Shows one account's profile fields as a form, stores the answers locally and queues them for
 * upload. onCreate reads session headers, account guid from the launching intent and the font
 * before loadFields pulls field definitions, option rows and saved answers from the local
 * database; buildFieldViews then turns each field into a label plus a text box or spinner,
 * prefilled from saved answers. Save runs saveFields, which reads the widgets in field order and
 * stores them, then submitFields builds a JSON document, records it as pending and, when online,
 * posts it in the background; the pending record is removed only on a result of 1.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import garmevo.infogeonlib.CustomFonts.CustomButtonText;
import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.AccountsDetailsBean;
import garmevo.infogeonlib.Util.GoogleAnalyticsApplication;

import app.database.LocalDatabase;

import utils.AppUtils;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AccountProfileActivity extends base.BaseActivity implements View.OnClickListener
{
    Button saveButton;
    LinearLayout fieldContainer;
    analytics.ErrorReporter tracker;
    /**
     * Time of the last accepted save click, taken from elapsedRealtime, used to drop repeat clicks
     * that come within one second.
     */
    private long lastClickTime = 0;
    /**
     * Option rows for every choice field, matched to their field by field id; whether this list is
     * empty also decides if the save button shows.
     */
    List<AccounProfileFieldBean> fieldValues = new ArrayList<AccounProfileFieldBean>();
    /**
     * Field definitions in display order; editors and spinners are both built and read back in
     * this order.
     */
    List<AccounProfileFieldBean> profileFields = new ArrayList<AccounProfileFieldBean>();
    LinearLayout.LayoutParams spinnerParams;
    /**
     * Text boxes for fields whose option flag is "0", kept in field order; saveFields reads them
     * with its own running index.
     */
    List<EditText> fieldEditors = new ArrayList<EditText>();
    /**
     * Spinners for all other fields, in field order, read back by saveFields with a separate
     * running index.
     */
    List<Spinner> spinners = new ArrayList<Spinner>();
    /**
     * Static, so every instance of this screen shares it and entries outlive one screen; keyed by
     * field id and holding the selected position plus one.
     */
    static LinkedHashMap<String, String> selectedValues = new LinkedHashMap<String, String>();

    /**
     * Static map from field id to that field's option ids and texts, each map starting with a "0"
     * placeholder; building a field again replaces its entry.
     */
    static LinkedHashMap<String, LinkedHashMap<String, String>> fieldOptionMap = new LinkedHashMap<String, LinkedHashMap<String, String>> ();
    LocalDatabase dataStore;
    /**
     * Answers already stored for this guid, used only to prefill the form.
     */
    List<AccountProfileFieldDataBean>  savedFieldData= new ArrayList<AccountProfileFieldDataBean>();
    /**
     * Refers to the adapter of the most recently built spinner; each spinner keeps its own adapter
     * once it has been set.
     */
    private ArrayAdapter<String> optionAdapter;
    Intent intent;
    ImageView backButton, logo;
    private String guid, cookie, csrfToken;
    private String fontName;
    private Typeface  typeface;
    TableRow.LayoutParams rowParams;

    private void loadFields()
    {
        try {
            // The two calls differ only in the filter passed; fieldValues is used below as option
            // rows and profileFields as field definitions.
            fieldValues = dataStore.getProfileFields("");
            profileFields = dataStore.getProfileFields("0");
            savedFieldData = dataStore.getProfileFieldData(guid);
            // The save button shows only when at least one option row exists; with none it is
            // removed from the layout, and an exception above leaves its visibility as the layout
            // set it.
            if(fieldValues.size() > 0 )
            {
                saveButton.setVisibility(View.VISIBLE);

            }
            else
            {
                saveButton.setVisibility(View.GONE);

            }

        }
        catch(Exception e)
        {

        }
    }

    private void buildFieldViews()
    {
        // Each field yields a vertical layout with a label and then either a text box or a
        // spinner, appended to fieldContainer in field order.
        for(int fi = 0; fi < profileFields.size(); fi++)
        {
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(rowParams);
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new CustomFontTextView(this,fontName);
            textView.setText(profileFields.get(fi).getProfile_field_name());
            textView.setGravity(Gravity.LEFT);
            layout.addView(textView);
            textView.setTextColor(getResources().getColor(ColorRes.white));

            textView.setLayoutParams(layoutParams);
            textView.setTextColor(getResources().getColor(ColorRes.white));
            textView.setPadding(5, 20, 5, 5);
            // The label and the text box or spinner below share this one params object, so the
            // margins set last in each branch apply to both views, not these.
            layoutParams.setMargins(7, 15, 5, 7);

            // An option flag of "0" marks a free-text field; any other value makes it a choice
            // list.
            if(profileFields.get(fi).getProfile_field_option().equals("0"))
            {
                CustomFontEditTextView editText = new CustomFontEditTextView( this, fontName);
                // Ids are the field index plus one, the same scheme for text boxes and spinners.
                editText.setId(fi + 1);
                editText.setLayoutParams(layoutParams);
                editText.setGravity(Gravity.LEFT);
                editText.setTextColor(getResources().getColor(ColorRes.brownish_grey1));
                editText.setBackgroundResource(DrawableRes.rounded_rectangle_for_edittext_white);
                editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                editText.setPadding(12, 8, 10, 8);
                layoutParams.setMargins(10, 5, 10, 10);
                try
                {
                    // There is no break, so if several saved answers carry this field id the last
                    // one wins.
                    for(int a=0;a< savedFieldData.size();a++)
                    {
                        if(savedFieldData.get(a).getField_id().equals(profileFields.get(fi).getProfile_field_id()))
                        {
                            editText.setText(savedFieldData.get(a).getField_value());
                        }
                    }
                }
                catch (Exception e) {
                }

                fieldEditors.add(editText);
                layout.addView(editText);
            }
            else
            {
                // Dialog mode shows the choices in a popup titled with the prompt set below.
                final Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
                spinner.setPrompt(getResources().getString(StringRes.selectPrompt) + " " + profileFields.get(fi).getProfile_field_name());
                spinner.setGravity(Gravity.CENTER);
                // The field id in the tag lets the selection listener tell which field a choice
                // belongs to.
                spinner.setTag(profileFields.get(fi).getProfile_field_id());

                // These params are replaced when the spinner is added with the shared layoutParams
                // further down.
                spinner.setLayoutParams(spinnerParams);
                List<String> list = new ArrayList<String>();

                // Position 0 is always the prompt, so real options start at position 1.
                list.add(getResources().getString(StringRes.selectPrompt));
                LinkedHashMap<String,String> options = new LinkedHashMap<String, String>();
                // The "0" entry pairs with the prompt so the map's order lines up with the list.
                options.put("0","0");
                // Option rows with a matching field id become both a display string and an
                // id-to-text entry; for example rows (A, id 4) and (B, id 7) give the list
                // [prompt, A, B].
                for(int fii = 0; fii < fieldValues.size(); fii++)
                {
                    if(fieldValues.get(fii).getProfile_field_id().equals(profileFields.get(fi).getProfile_field_id()))
                    {
                        list.add(fieldValues.get(fii).getProfile_value());
                        options.put(fieldValues.get(fii).getProfile_value_id(), fieldValues.get(fii).getProfile_value());
                    }
                }

                if(list.size() > 0)
                {
                    System.out.println("op>>>"+list);
                }
                else
                {
                    System.out.println("size 000 op>>>");
                }

                fieldOptionMap.put(String.valueOf(profileFields.get(fi).getProfile_field_id()), options);

                // The closed spinner shows its item centred, in the app font and grey; drop-down
                // rows use the layout set further down without changes.
                optionAdapter = new ArrayAdapter<String>(this, LayoutRes.primary_spinner_item, list)
                {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setGravity(Gravity.CENTER);

                        ((TextView) v).setTypeface(typeface);
                        ((TextView) v).setTextColor(getResources().getColor(ColorRes.brownish_grey1));
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        return v;
                    }

                };
                // Prefill maps the first saved answer's value id to its display text, then to a
                // list position; for example saved id 7 becomes text B, which sits at position 2
                // in [prompt, A, B].
                int spinnerPosition = 0;
                try
                {
                    String fieldValueId = "";
                    for(int a=0;a< savedFieldData.size();a++)
                    {
                        if(savedFieldData.get(a).getField_id().equals(profileFields.get(fi).getProfile_field_id()))
                        {
                            fieldValueId = savedFieldData.get(a).getField_value_id();
                            break;
                        }
                    }
                    // If no option row carries the saved id, fieldValueId keeps the id itself, and
                    // getPosition then looks that up as text.
                    if(!fieldValueId.equals(""))
                    {
                        for(int b=0;b< fieldValues.size();b++)
                        {
                            if(fieldValues.get(b).getProfile_value_id().equals(fieldValueId))
                            {
                                fieldValueId = fieldValues.get(b).getProfile_value();
                            }
                        }
                    }
                    if(!fieldValueId.equals(""))
                    {
                        // getPosition gives -1 when the text is absent, which max turns into 0,
                        // the prompt.
                        spinnerPosition = Math.max(0, optionAdapter.getPosition(fieldValueId));
                    }
                }
                catch (Exception e) {
                }


                optionAdapter.setDropDownViewResource(LayoutRes.primary_spinner_item_h);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                        // Stores position plus one, so choosing the prompt at position 0 stores
                        // "1".
                        String selectedItem = String.valueOf(pos + 1);
                        selectedValues.put(spinner.getTag().toString(), selectedItem);
                    }


                    @Override public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                // Setting ArrayAdapter data on Spinner
                spinner.setAdapter(optionAdapter);
                spinner.setId(fi + 1);
                spinner.setBackgroundResource(DrawableRes.rounded_rectangle_for_edittext_white);
                // The selection is applied after the adapter is set so the position refers to this
                // spinner's list.
                spinner.setSelection(spinnerPosition);
                spinners.add(spinner);
                layoutParams.setMargins(7, 5, 5, 5);
                layout.addView(spinner,layoutParams);
            }
            fieldContainer.addView(layout);

        }
    }

    private void saveFields()
    {
        try
        {
            // One record is built per field in profileFields order, so record i belongs to field
            // i, which submitFields relies on when it indexes both lists together.
            List<AccountProfileFieldDataBean> profileFieldDataBeans = new ArrayList<AccountProfileFieldDataBean>();
            // indx walks fieldEditors and y walks spinners; buildFieldViews filled both in field
            // order, so each counter advances only on its own kind of field.
            int indx = 0;
            int y = 0;
            for(int z = 0; z < profileFields.size(); z++)
            {
                if(profileFields.get(z).getProfile_field_option().equals("0"))
                {
                    AccountProfileFieldDataBean profileFieldDataBean = new AccountProfileFieldDataBean();
                    profileFieldDataBean.setField_id(profileFields.get(z).getProfile_field_id());
                    // Text answers carry value id "0" and the typed text, trimmed.
                    profileFieldDataBean.setField_value_id("0");
                    profileFieldDataBean.setAccount_id("0");
                    profileFieldDataBean.setField_guid(guid);
                    profileFieldDataBean.setField_value(fieldEditors.get(indx).getText().toString().trim());
                    profileFieldDataBean.setField_status("0");
                    indx++;
                    profileFieldDataBeans.add(profileFieldDataBean);
                }
                else
                {
                    // The selected display text is used as a key in this field's value map; a
                    // miss, such as the prompt being selected, stores value id "0", and the text
                    // value is left empty.
                    HashMap<String,String> fieldOptions = dataStore.getProfileFieldValues(profileFields.get(z).getProfile_field_id());
                    AccountProfileFieldDataBean profileFieldDataBean = new AccountProfileFieldDataBean();
                    profileFieldDataBean.setField_id(profileFields.get(z).getProfile_field_id());
                    profileFieldDataBean.setField_value_id(fieldOptions.get(spinners.get(y).getSelectedItem().toString().trim()) != null ? fieldOptions.get(spinners.get(y).getSelectedItem().toString().trim()) : "0");
                    profileFieldDataBean.setAccount_id("0");
                    profileFieldDataBean.setField_guid(guid);
                    profileFieldDataBean.setField_value("");
                    profileFieldDataBean.setField_status("0");
                    y++;
                    profileFieldDataBeans.add(profileFieldDataBean);
                }
            }

            if(profileFieldDataBeans.size() > 0 )
            {
                // Records are stored locally first; submitFields then builds and queues the upload
                // from the same list.
                long res= dataStore.saveAccountProfileFields(profileFieldDataBeans);
                System.out.println("account profile fields data inserted"+res);
                submitFields(profileFieldDataBeans);
            }


        }
        catch(Exception e)
        {
            // Any failure re-enables the save button that onClick disabled, so the user can retry,
            // and is reported as a non-fatal error.
            saveButton.setEnabled(true);
            e.printStackTrace();
            tracker.send(new analytics.ErrorReportBuilder()
                    .setDescription(new analytics.ErrorInfo(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());

        }
    }

    private void submitFields(List<AccountProfileFieldDataBean> profileFieldDataBeans)
    {
        try
        {
            // The account name comes from the first details row for this guid; an empty result
            // throws and lands in the catch below.
            List<AccountsDetailsBean> accountsDetailsBeans = dataStore.getAccountDetails(guid);
            JSONObject obj = new JSONObject();
            obj.put("guid", guid);
            // Keys are field names, so two fields sharing a name leave only the later value; text
            // fields send their text and choice fields their value id.
            for(int i = 0; i < profileFields.size(); i ++)
            {
                if(profileFields.get(i).getProfile_field_option().equals("0"))
                {
                    obj.put(profileFields.get(i).getProfile_field_name(), profileFieldDataBeans.get(i).getField_value());
                }
                else
                {
                    obj.put(profileFields.get(i).getProfile_field_name(), profileFieldDataBeans.get(i).getField_value_id());
                }

            }

            // The sent document has the shape {"data": {"guid": ..., field name: value, ...}}.
            JSONObject doc = new JSONObject();
            doc.put("data", obj);
            // The pending record is written with upload status "0" before any network attempt, so
            // the answers stay stored if the upload never runs or fails.
            AccountPendingBean accountPendingBean = new AccountPendingBean();
            accountPendingBean.setAcc_name(accountsDetailsBeans.get(0).getAccount_name());
            accountPendingBean.setJson(doc.toString());
            accountPendingBean.setTime(AppUtils.getCurrentTimestamp());
            accountPendingBean.setUpload_status("0");
            accountPendingBean.setGuid(guid);
            dataStore.saveAccountProfileUpload(accountPendingBean);
            // Online, the upload starts in the background and the screen closes right away without
            // waiting for the reply; offline, only the pending record remains.
            if(AppUtils.isNetworkAvailable(this))
            {
                uploadFieldData(doc.toString());
                AppUtils.showAlert(this, getResources().getString(StringRes.submittedTitle), getResources().getString(StringRes.submittedMessage));
                finish();
            }
            else
            {
                AppUtils.showAlert(this, getResources().getString(StringRes.savedOfflineTitle), getResources().getString(StringRes.savedOfflineMessage));
                finish();

            }
        }
        catch(Exception e)
        {
            // As in saveFields, a failure re-enables the save button and is reported as a
            // non-fatal error.
            saveButton.setEnabled(true);
            e.printStackTrace();
            tracker.send(new analytics.ErrorReportBuilder()
                    .setDescription(new analytics.ErrorInfo(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
        }
    }

    private void uploadFieldData(final String jsonToSend)
    {

        // Runs the POST off the main thread; the result string stays "FALSE" unless a 200 reply's
        // JSON carries a result field, and onPostExecute acts on it back on the main thread.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params) {
                String responseVal = "FALSE";
                String sResponse = "";
                try {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://apps.fieldsync.example/infocapture/accounts_field_data/upload");
                    StringEntity stringEntity = new StringEntity(jsonToSend);
                    stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,	"application/json"));
                    httpPost.setEntity(stringEntity);
                    // The CSRF token and cookie read from the session headers in onCreate go with
                    // the request.
                    httpPost.setHeader("X-CSRF-Token", csrfToken);
                    httpPost.setHeader("Cookie", cookie);
                    HttpResponse response = httpClient.execute(httpPost);
                    sResponse = EntityUtils.toString(response.getEntity()).trim();
                    System.out.println("Response message: " + sResponse);
                    String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
                    // Only a 200 status is parsed; any other status keeps "FALSE".
                    if (statusCode.equalsIgnoreCase("200")) {

                        System.out.println("Response message: " + sResponse);
                        JSONObject jsonResObj = new JSONObject(sResponse);
                        // A body that is not JSON or lacks a result key throws, is reported, and
                        // leaves "FALSE".
                        responseVal = jsonResObj.getString("result").toString();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.send(new analytics.ErrorReportBuilder().setDescription(new analytics.ErrorInfo(getApplicationContext(),null).getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false).build());
                }
                return responseVal;
            }

            @Override
            protected void onPostExecute(String result) {
                try
                {
                    // The pending record for this guid is deleted only when the result is exactly
                    // "1"; any other answer leaves it stored.
                    if (!result.equalsIgnoreCase("FALSE")) {
                        if (result.equals("1")) {
                            dataStore.deleteAccountProfileUpload(guid);
                        }
                    }
                }
                catch(Exception e)
                {

                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The transition is set after the base call has started finishing the activity.
        overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim );
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.saveButton) {

            try {
                // With no fields, save shows an alert and closes the screen instead of storing
                // anything.
                if(profileFields.size()>0)
                {
                    // A click within 1000 ms of the last accepted one is ignored; for example
                    // clicks at 5000 ms and 5600 ms run save once.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Disabled before saving; it is enabled again only when saving fails, since a
                    // successful save closes the screen.
                    saveButton.setEnabled(false);
                    saveFields();
                }
                else
                {
                    AppUtils.showAlert(this, getString(StringRes.noFieldsTitle), getResources().getString(StringRes.noFieldsMessage));
                    finish();
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.account_profile_fields);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The database, font, tracker, session headers and guid must all be set before loadFields
        // and buildFieldViews run, since both read them.
        dataStore = new LocalDatabase(this);
        fontName = getResources().getString(StringRes.fontFile);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/"+fontName);
        tracker = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        HashMap<String,String> sessionHeaders = AppUtils.getSessionHeaders(this);
        cookie = sessionHeaders.get("Cookie");
        csrfToken = sessionHeaders.get("token");
        backButton = (ImageView)findViewById(IdRes.backButton);
        logo = (ImageView)findViewById(IdRes.logo);
        saveButton = (CustomButtonText)findViewById(IdRes.saveButton);
        saveButton.setOnClickListener(this);

        intent = getIntent();
        // The guid picks whose saved answers are loaded and is stored on every record saved and
        // uploaded.
        guid = intent.getStringExtra("guid");
        fieldContainer = (LinearLayout)findViewById(IdRes.fieldContainer);
        rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // A 30-pixel spinner height; it is replaced when each spinner is added with the shared
        // params.
        spinnerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
        loadFields();
        buildFieldViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No items are inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's up button acts like back, including its transition; every item is
        // reported as handled.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }
}
