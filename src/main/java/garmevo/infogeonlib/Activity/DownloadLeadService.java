/*
 * Runs as JobIntentService work and, only when AppUtils reports a network, pulls lead data in a
 * fixed order: configs, leads, attribute fields, attribute data, then actions. Each pull method
 * parses the body as a JSON array, maps every element to a bean and hands the whole list to one
 * LocalDatabase save call. The pull methods read the prefs, editor, database, cookie and token
 * fields, so onHandleWork must set all of them before calling any pull. The leads broadcast goes
 * out at the end of pullLeadAttributeData, which means it is sent before lead actions are pulled.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import network.ApiService;
import utils.AppUtils;
import app.database.LocalDatabase;

import garmevo.infogeonlib.POJO.AccounProfileFieldBean;
import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;
import garmevo.infogeonlib.POJO.LeadActionBean;
import garmevo.infogeonlib.POJO.LeadConfigBean;
import garmevo.infogeonlib.POJO.LeadsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Pulls lead configs, leads, attribute fields, attribute data and actions into LocalDatabase. Each
 * kind keeps its own pull time in the "garvezo" preferences, and that time is sent back on the
 * next request.
 */
public class DownloadLeadService extends JobIntentService {

    /**
     * Shared by every pull method; each stored time is written with commit(), so it is on disk
     * before the next pull starts.
     */
    SharedPreferences.Editor editor;
    /**
     * Static, so these values are shared by all instances of this class and are overwritten by
     * each onHandleWork call.
     */
    private static String cookie;
    private static String token;
    private SharedPreferences prefs;
    LocalDatabase database;

    public DownloadLeadService() {

    }



    /**
     * Each pull catches its own exceptions, so one failed pull does not stop the later ones. The
     * outer catch mainly covers the setup steps; if setup throws, nothing is pulled and no
     * broadcast is sent.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("DownloadService", "Lead Service Started!");
        System.out.println("Lead Service Started!");
        System.out.println("Lead Service Started!");
        try {
            prefs = getSharedPreferences("garvezo",
                    Context.MODE_PRIVATE);
            editor = prefs.edit();
            database = new LocalDatabase(DownloadLeadService.this);
            HashMap<String, String> auth = AppUtils.getSessionHeaders(this);
            cookie = auth.get("Cookie");
            token = auth.get("token");
            // When offline, no request is made, no stored time changes and no leads broadcast is
            // sent.
            if (AppUtils.isNetworkAvailable(DownloadLeadService.this)) {
                pullLeadConfigs();
                pullLeads();
                pullLeadAttributeFields();
                pullLeadAttributeData();
                pullLeadActions();
            }
        } catch (Exception e) {

        }
        Log.d("DownloadService", "Lead Service Stopping!");
        this.stopSelf();
    }

    // Lead actions are only pulled once, while no pull time has been stored yet.
    public void pullLeadActions() {
        try {
            String lastPulledTime = prefs.getString(
                    "lead_action_pulled_time", "0");
            if (lastPulledTime.equals("0")) {
                // The only value that can reach this call is "0", so the request always asks for
                // the full set of actions.
                String result = ApiService.pullLeadsActions(cookie, token, lastPulledTime);
                System.out.println("lead actions pulled time" + lastPulledTime);
                // A body of 50 characters or fewer is treated as no data. The status is read from
                // the static ApiService.lastStatusCode and compared as a string.
                if (ApiService.lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                    // A body that is not a JSON array throws here and is caught below, so nothing
                    // is saved and the stored time stays "0".
                    JSONArray jsonArray = new JSONArray(result);
                    ArrayList<LeadActionBean> leadActions = new ArrayList<LeadActionBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LeadActionBean bean = new LeadActionBean();
                        // A missing key throws JSONException, so one bad element drops the whole
                        // batch: the throw leaves the loop before the save call.
                        bean.setLead_action_name(jsonArray.getJSONObject(i).getString("lead_act_name"));
                        bean.setLead_action_desc(jsonArray.getJSONObject(i).getString("lead_act_text"));
                        bean.setLead_action_type(jsonArray.getJSONObject(i).getInt("lead_act_type"));
                        bean.setLead_action_value(jsonArray.getJSONObject(i).getString("lead_act_setvalue"));
                        bean.setLead_action_guid(jsonArray.getJSONObject(i).getString("lead_guid"));
                        bean.setLead_action_created(jsonArray.getJSONObject(i).getString("lead_act_created"));
                        leadActions.add(bean);
                    }
                    // The save and the new stored time only happen when at least one bean was
                    // built.
                    if (leadActions.size() > 0) {
                        long inserted = database.saveLeadActions(leadActions);
                        System.out.println("lead actions inserted" + inserted);
                        // The stored time only moves forward when the save reports rows; if the
                        // save returns 0, the next run asks again from the old time.
                        if (inserted > 0L) {
                            editor.putString(
                                    "lead_action_pulled_time",
                                    AppUtils.getCurrentTimestamp()).commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lead actions crash" + e.getMessage());
        }
    }

    /**
     * Flattens fields into rows. A field whose is_options is "1" yields one row per entry in its
     * "values" array, and every such row repeats the field's id, name, status and weight. Any
     * other field yields one row with value id "0" and an empty value. For example, two fields,
     * one with three options and one without, give four rows. An option field whose "values" array
     * is empty yields no rows.
     */
    public void pullLeadAttributeFields() {
        try {
            String lastPulledTime = prefs.getString(
                    "last_leads_field_pulled_time", "0");
            String result = ApiService.pullLeadsField(cookie, token, lastPulledTime);
            System.out.println("lead attribute fields pulled time" + lastPulledTime);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                JSONArray jsonArray = new JSONArray(result);
                List<AccounProfileFieldBean> fields = new ArrayList<AccounProfileFieldBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Compared as a string, so any value other than exactly "1" takes the
                    // single-row branch.
                    if (jsonArray.getJSONObject(i).getString("is_options").equals("1")) {
                        // One row per option value of the field
                        JSONArray values = jsonArray.getJSONObject(i).getJSONArray("values");
                        for (int j = 0; j < values.length(); j++) {
                            AccounProfileFieldBean bean = new AccounProfileFieldBean();
                            bean.setProfile_field_id(jsonArray.getJSONObject(i).getString("id"));
                            bean.setProfile_field_name(jsonArray.getJSONObject(i).getString("att_name"));
                            bean.setProfile_field_option(jsonArray.getJSONObject(i).getString("is_options"));
                            bean.setProfile_status(jsonArray.getJSONObject(i).getString("status"));
                            bean.setProfile_field_weight(jsonArray.getJSONObject(i).getString("weight"));
                            bean.setProfile_value_id(values.getJSONObject(j).getString("op_id"));
                            bean.setProfile_value(values.getJSONObject(j).getString("op_value"));
                            fields.add(bean);
                        }
                    } else {
                        AccounProfileFieldBean bean = new AccounProfileFieldBean();
                        bean.setProfile_field_id(jsonArray.getJSONObject(i).getString("id"));
                        bean.setProfile_field_name(jsonArray.getJSONObject(i).getString("att_name"));
                        bean.setProfile_field_option(jsonArray.getJSONObject(i).getString("is_options"));
                        bean.setProfile_status(jsonArray.getJSONObject(i).getString("status"));
                        bean.setProfile_field_weight(jsonArray.getJSONObject(i).getString("weight"));
                        // "0" and an empty value mark a row that carries no option.
                        bean.setProfile_value_id("0");
                        bean.setProfile_value("");
                        fields.add(bean);
                    }
                }
                if (fields.size() > 0) {
                    long inserted = database.saveProfileFields(fields);
                    System.out.println("leads attribute fields inserted" + inserted);
                    if (!result.equals("") && inserted > 0L) {
                        editor.putString(
                                "last_leads_field_pulled_time",
                                AppUtils.getCurrentTimestamp()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lead attribute fields crash" + e.getMessage());
        }
    }

    /**
     * Each element becomes one bean that links an attribute (eaid) and option (eaoid) to an entity
     * id and guid. The preference key is spelled "lead_attribute_date_pulled_time" and must keep
     * that spelling, or the stored time resets to "0".
     */
    public void pullLeadAttributeData() {
        try {
            String lastPulledTime = prefs.getString(
                    "lead_attribute_date_pulled_time", "0");
            // The status code is read from the static ApiService.lastStatusCode right after this
            // call, so the two reads must stay next to each other.
            String result = ApiService.pullLeadsFieldsData(cookie, token, lastPulledTime);
            System.out.println("lead attribute fields data pulled time" + lastPulledTime);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                JSONArray jsonArray = new JSONArray(result);
                List<AccountProfileFieldDataBean> fieldData = new ArrayList<AccountProfileFieldDataBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AccountProfileFieldDataBean bean = new AccountProfileFieldDataBean();
                    bean.setField_id(jsonArray.getJSONObject(i).getString("eaid"));
                    bean.setField_value_id(jsonArray.getJSONObject(i).getString("eaoid"));
                    bean.setAccount_id(jsonArray.getJSONObject(i).getString("entity_id"));
                    bean.setField_guid(jsonArray.getJSONObject(i).getString("lead_m_guid"));
                    bean.setField_value(jsonArray.getJSONObject(i).getString("attribute_value"));
                    bean.setField_status(jsonArray.getJSONObject(i).getString("status"));
                    fieldData.add(bean);
                }
                if (fieldData.size() > 0) {
                    long inserted = database.saveLeadFieldData(fieldData);
                    System.out.println("leads attribute fields data inserted" + inserted);
                    if (!result.equals("") && inserted > 0L) {
                        editor.putString(
                                "lead_attribute_date_pulled_time",
                                AppUtils.getCurrentTimestamp()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lead attribute data crash" + e.getMessage());
        }
        // Outside the try block, so the broadcast is sent after this pull whether it saved data,
        // got a non-200 status or threw.
        sendLeadsBroadcast();
    }

    /**
     * Runs first in onHandleWork. Numeric fields are read with getInt and text fields with
     * getString; a missing key makes the whole batch fail through the catch below.
     */
    public void pullLeadConfigs() {
        try {
            String lastPulledTime = prefs.getString(
                    "lead_config_pulled_time", "0");
            // The stored config time, or "0" before the first successful save, is sent so the
            // server can limit what it returns.
            String result = ApiService.getLeadConfig(cookie, token, lastPulledTime);
            System.out.println("lead config pulled time" + lastPulledTime);
            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<LeadConfigBean> configs = new ArrayList<LeadConfigBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    LeadConfigBean bean = new LeadConfigBean();
                    bean.setLead_configid(jsonArray.getJSONObject(i).getInt("lead_configid"));
                    bean.setLead_config_type(jsonArray.getJSONObject(i).getInt("lead_config_type"));
                    bean.setLead_default_type(jsonArray.getJSONObject(i).getInt("lead_default_type"));
                    bean.setLead_config_weight(jsonArray.getJSONObject(i).getInt("lead_config_weight"));
                    bean.setLead_config_name(jsonArray.getJSONObject(i).getString("lead_config_name"));
                    bean.setLead_config_desc(jsonArray.getJSONObject(i).getString("lead_config_desc"));
                    bean.setLead_config_created_on(jsonArray.getJSONObject(i).getString("lead_config_created_on"));
                    bean.setLead_config_updated_on(jsonArray.getJSONObject(i).getString("lead_config_updated_on"));
                    bean.setLead_config_status(jsonArray.getJSONObject(i).getInt("lead_config_status"));
                    configs.add(bean);
                }
                if (configs.size() > 0) {
                    long inserted = database.saveLeadConfigs(configs);
                    System.out.println("lead config inserted" + inserted);
                    if (inserted > 0L) {
                        editor.putString(
                                "lead_config_pulled_time",
                                AppUtils.getCurrentTimestamp()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lead config crash" + e.getMessage());
        }
    }

    /**
     * Maps each element to a LeadsBean. lead_c_closure goes to the Edc field, and the top-level
     * created_by goes to the manager field, separate from lead_c_created_by. The time is kept
     * under "lead_data_pulled_time".
     */
    public void pullLeads() {
        try {
            String lastPulledTime = prefs.getString(
                    "lead_data_pulled_time", "0");
            String result = ApiService.getLeadData(cookie, token, lastPulledTime);
            System.out.println("lead full data pulled time" + lastPulledTime);
            // Same gate as the other pulls: status "200" and a body longer than 50 characters.
            // Otherwise nothing is parsed and the stored time is kept.
            if (ApiService.lastStatusCode.equalsIgnoreCase("200") && result.length() > 50) {
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<LeadsBean> leads = new ArrayList<LeadsBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    LeadsBean bean = new LeadsBean();
                    bean.setLeadId(jsonArray.getJSONObject(i).getInt("lead_cid"));
                    bean.setLeadName(jsonArray.getJSONObject(i).getString("lead_c_name"));
                    bean.setLeadEmail(jsonArray.getJSONObject(i).getString("lead_c_email_id"));
                    bean.setLeadMobile(jsonArray.getJSONObject(i).getString("lead_c_mobile"));
                    bean.setLeadCity(jsonArray.getJSONObject(i).getString("lead_c_city"));
                    bean.setLeadPincode(jsonArray.getJSONObject(i).getString("lead_c_pin"));
                    bean.setLeadLat(jsonArray.getJSONObject(i).getString("lead_c_lat"));
                    bean.setLeadLng(jsonArray.getJSONObject(i).getString("lead_c_lng"));
                    bean.setLeadMid(jsonArray.getJSONObject(i).getInt("lead_mid"));
                    bean.setLead_notes(jsonArray.getJSONObject(i).getString("lead_c_notes"));
                    bean.setLead_created(jsonArray.getJSONObject(i).getString("lead_c_created_on"));
                    bean.setLead_updated(jsonArray.getJSONObject(i).getString("lead_c_updated_on"));
                    bean.setLead_assign_type(jsonArray.getJSONObject(i).getInt("lead_c_assigned_type"));
                    bean.setLead_account(jsonArray.getJSONObject(i).getString("lead_c_assigned_account"));
                    bean.setLeadCreatedBy(jsonArray.getJSONObject(i).getString("lead_c_created_by"));
                    bean.setLeadDealStage(jsonArray.getJSONObject(i).getInt("lead_c_stage"));
                    bean.setLeadProduct(jsonArray.getJSONObject(i).getInt("lead_c_product"));
                    bean.setLeadProgram(jsonArray.getJSONObject(i).getInt("lead_c_program"));
                    bean.setLeadSource(jsonArray.getJSONObject(i).getInt("lead_c_source"));
                    bean.setLead_status(jsonArray.getJSONObject(i).getInt("lead_c_status"));
                    bean.setLead_guid(jsonArray.getJSONObject(i).getString("lead_m_guid"));
                    bean.setLeadEdc(jsonArray.getJSONObject(i).getString("lead_c_closure"));
                    bean.setLeadManager(jsonArray.getJSONObject(i).getString("created_by"));
                    bean.setLeadClosed(jsonArray.getJSONObject(i).getString("lead_c_closed"));
                    leads.add(bean);
                }
                if (leads.size() > 0) {
                    long inserted = database.saveLeads(leads);
                    System.out.println("lead data inserted" + inserted);
                    if (inserted > 0L) {
                        editor.putString(
                                "lead_data_pulled_time",
                                AppUtils.getCurrentTimestamp()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lead data crash" + e.getMessage());
        }
    }

    /**
     * An implicit broadcast with the default category and Success set to 1. Receivers registered
     * for this action learn that the lead pulls ran, but not whether any data changed.
     */
    public void sendLeadsBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("Success", 1);
        intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_LEADS_RESPONSE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    /**
     * Convenience method to enqueue work in worker queue.
     **/
    public static void enqueue(Context context, Intent intent) {
        // Work for this class is always enqueued with job id 5; the leaderboard service uses 8.
        enqueueWork(context, DownloadLeadService.class, 5, intent);
    }
}
