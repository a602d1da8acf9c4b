/*
 * Pulls account profile field definitions from the server in the background and stores them as
 * flat rows in the local database. syncProfileFields loads preferences and a LocalDatabase into
 * fields, then an AsyncTask sends the last pull time to ApiService.pullAccountsField, turns each
 * field in the response into one row per option value, or one row when it has no options, and
 * hands the rows with the current local field ids to replaceProfileFields. The stored pull time
 * advances only when rows were written.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import network.ApiService;
import app.database.LocalDatabase;
import utils.AppUtils;

import garmevo.infogeonlib.POJO.AccounProfileFieldBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProfileFieldSyncer {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LocalDatabase database;

    public void syncProfileFields(Context context, String userName, String orgAuthToken) {
        this.prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        database = new LocalDatabase(context);

        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String serverResponse = "";
                try {
                    List<Integer> account_profile_fields;

                    String account_profile_field_last_pulled_time = "";

                    // Without a stored value the time sent is "0".
                    account_profile_field_last_pulled_time = prefs.getString("last_accounts_profile_field_pulled_time", "0");

                    String account_response = ApiService.pullAccountsField(userName, orgAuthToken, account_profile_field_last_pulled_time);

                    // A non-200 status from ApiService.lastStatusCode returns an empty result and
                    // leaves stored data and pull time untouched.
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return serverResponse;
                    }

                    // Bodies of 50 characters or fewer are treated as holding no fields.
                    if (account_response.length() <= 50) {

                        return serverResponse;
                    }

                    // From here on the response is returned even if processing fails
                    serverResponse = account_response;

                    JSONArray accountfielddatajson = new JSONArray(account_response);

                    // Filled completely before any database call, so a parse error in any element
                    // leaves the database unchanged.
                    List<AccounProfileFieldBean> account_profile_field_list = new ArrayList<>();

                    for (int i = 0; i < accountfielddatajson.length(); i++) {
                        // Example: a field with is_options "1" and three entries in "values"
                        // yields three rows sharing its id, name, status and weight but with
                        // different op_id and op_value; a field with any other is_options yields
                        // one row, four in all. An option field whose "values" is empty yields
                        // none.
                        if(accountfielddatajson.getJSONObject(i).getString("is_options").equals("1")) {
                            JSONArray ko_array = accountfielddatajson.getJSONObject(i).getJSONArray("values");
                            for(int j = 0 ; j < ko_array.length();j++){
                                AccounProfileFieldBean accounProfileFieldBean = new AccounProfileFieldBean();
                                accounProfileFieldBean.setProfile_field_id(accountfielddatajson.getJSONObject(i).getString("id"));
                                accounProfileFieldBean.setProfile_field_name(accountfielddatajson.getJSONObject(i).getString("att_name"));
                                accounProfileFieldBean.setProfile_field_option(accountfielddatajson.getJSONObject(i).getString("is_options"));
                                accounProfileFieldBean.setProfile_status(accountfielddatajson.getJSONObject(i).getString("status"));
                                accounProfileFieldBean.setProfile_field_weight(accountfielddatajson.getJSONObject(i).getString("weight"));
                                accounProfileFieldBean.setProfile_value_id(ko_array.getJSONObject(j).getString("op_id"));
                                accounProfileFieldBean.setProfile_value(ko_array.getJSONObject(j).getString("op_value"));
                                account_profile_field_list.add(accounProfileFieldBean);
                            }
                        }else{
                            AccounProfileFieldBean accounProfileFieldBean = new AccounProfileFieldBean();
                            accounProfileFieldBean.setProfile_field_id(accountfielddatajson.getJSONObject(i).getString("id"));
                            accounProfileFieldBean.setProfile_field_name(accountfielddatajson.getJSONObject(i).getString("att_name"));
                            accounProfileFieldBean.setProfile_field_option(accountfielddatajson.getJSONObject(i).getString("is_options"));
                            accounProfileFieldBean.setProfile_status(accountfielddatajson.getJSONObject(i).getString("status"));
                            accounProfileFieldBean.setProfile_field_weight(accountfielddatajson.getJSONObject(i).getString("weight"));
                            // Fields without options get value id "0" and an empty value, so every
                            // row has both set.
                            accounProfileFieldBean.setProfile_value_id("0");
                            accounProfileFieldBean.setProfile_value("");
                            account_profile_field_list.add(accounProfileFieldBean);
                        }
                    }

                    if (account_profile_field_list.size() > 0) {
                        // Local ids are read just before the replace so it works against the table
                        // as it is now.
                        account_profile_fields = database.getProfileFieldIds();
                        long inserted = database.replaceProfileFields(account_profile_field_list, account_profile_fields);
                        System.out.println("account profile fields inserted" + inserted);
                        // The pull time advances only when the database reports rows written, so a
                        // run that writes nothing sends the same time on the next run.
                        if (!account_response.equals("") && inserted > 0) {
                            prefsEditor.putString("last_accounts_profile_field_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                        }
                    }

                } catch (Exception e) {
                    // Missing keys such as "is_options" or "values" throw JSONException and end up
                    // here.
                    e.printStackTrace();
                }
                return serverResponse;
            }
        }.execute(null, null, null);
    }
}
