/*
 * Pulls account profile field values from the server in the background and stores them in the
 * local database, keeping an incremental pull timestamp in shared preferences.
 * loadAccountProfileFields opens the preferences and database, then starts one AsyncTask. Its
 * doInBackground fetches what changed since the stored time, maps each JSON object to an
 * AccountProfileFieldDataBean and saves the batch. The timestamp moves forward only after a save
 * reports a positive count, so a failed or empty run asks for the same window again next time.
 * onPostExecute hands the pull-to-refresh control back once the task ends.
 */
package app.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.LocalDatabase;
import network.ApiService;
import utils.AppUtils;

import garmevo.infogeonlib.POJO.AccountProfileFieldDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AccountFieldsLoader {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LocalDatabase database;
    /**
     * The task reads preferences, editor and database through the instance rather than capturing
     * them, so they hold whatever the latest call to this method set.
     */
    public void loadAccountProfileFields(final Context context, final String accountId, final String accountToken,final SwipeRefreshLayout mSwipeRefreshLayout) {

        // Other loaders in this package read the same "garvezo" preferences file, each under its
        // own key.
        preferences = context.getSharedPreferences("garvezo",context.MODE_PRIVATE);
        editor = preferences.edit();
        database = new LocalDatabase(context);

        AsyncTask<Void, Integer, String> postData=new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                String result = "";
                String last_response_profile_field_data;
                try {
                    // The default "0" is sent when no pull has yet succeeded and stored a time.
                    String last_pull_time_accounts_profile_field_data = preferences.getString("last_accounts_profile_field_data_pulled_time", "0");
                    last_response_profile_field_data = ApiService.pullAccountsFieldsData(accountId, accountToken, last_pull_time_accounts_profile_field_data);
                    // Failed or near-empty responses are skipped
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {
                        return result;
                    }
                    // A body of 50 characters or fewer, such as an empty array "[]", counts as no
                    // data and ends the task before any parsing.
                    if (last_response_profile_field_data.length() <= 50) {
                        return result;
                    }
                } catch (Exception ex) {
                    // Network or status-read exceptions end the task with "" and leave the stored
                    // timestamp unchanged.
                    ex.printStackTrace();
                    return result;
                }

                try {
                    JSONArray accounts_profile_field_data_array = new JSONArray(last_response_profile_field_data);
                    List<AccountProfileFieldDataBean> accountProfileFieldDataBeanList=new ArrayList<>();
                    // Every object must carry all six keys; getString throws on a missing one,
                    // which jumps to the catch below, so the whole batch is dropped and nothing is
                    // saved.
                    for(int i=0;i<accounts_profile_field_data_array.length();i++)
                    {
                        AccountProfileFieldDataBean eachAccountProfileFieldData=new AccountProfileFieldDataBean();
                        eachAccountProfileFieldData.setField_id(accounts_profile_field_data_array.getJSONObject(i).getString("eaid"));
                        eachAccountProfileFieldData.setField_value_id(accounts_profile_field_data_array.getJSONObject(i).getString("eaoid"));
                        eachAccountProfileFieldData.setAccount_id(accounts_profile_field_data_array.getJSONObject(i).getString("entity_id"));
                        eachAccountProfileFieldData.setField_guid(accounts_profile_field_data_array.getJSONObject(i).getString("guid"));
                        eachAccountProfileFieldData.setField_value(accounts_profile_field_data_array.getJSONObject(i).getString("attribute_value"));
                        eachAccountProfileFieldData.setField_status(accounts_profile_field_data_array.getJSONObject(i).getString("status"));
                        accountProfileFieldDataBeanList.add(eachAccountProfileFieldData);
                    }
                    // An array that yields no beans skips both the save and the timestamp update.
                    if(accountProfileFieldDataBeanList.size()>0)
                    {
                        long accountProfileFieldsInsert=database.saveAccountProfileFields(accountProfileFieldDataBeanList);
                        System.out.println("account profile fields data inserted"+accountProfileFieldsInsert);
                        if (!last_response_profile_field_data.equals("")) {
                            if(accountProfileFieldsInsert>0)
                            {
                                // commit writes synchronously, which runs here on the background
                                // thread rather than the main one.
                                editor.putString("last_accounts_profile_field_data_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                            }
                        }
                    }
                    // The raw response is returned on success and after a parse failure alike;
                    // onPostExecute does not use it.
                    return last_response_profile_field_data;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return last_response_profile_field_data;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(mSwipeRefreshLayout!=null){
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        };
        // The three null varargs are never read by doInBackground.
        postData.execute(new Void[]{null, null, null});
    }
}
