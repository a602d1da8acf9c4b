/*
 * Pulls the account list from the server in the background, reconciles it with the local database
 * and broadcasts when anything came back. syncAccounts stores the context, preferences and a
 * LocalDatabase in fields, then an AsyncTask reads the last pull time, calls
 * ApiService.pullAccounts, passes local guids missing from the response to markAccountsSynced,
 * saves the parsed accounts, and advances the stored pull time when either database call reports
 * rows. notifyAccountsChanged reads the context field, so it works only after syncAccounts has set
 * it.
 */
package app.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import network.ApiService;
import app.database.LocalDatabase;
import utils.AppUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AccountSyncer {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LocalDatabase database;
    Context context;

    /**
     * Sends a broadcast with a fixed custom action and the default category; here it is called
     * from the background thread inside doInBackground.
     */
    public void notifyAccountsChanged() {

        System.out.println("all account data downsss>>>");
        Intent intent = new Intent();
        intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_ACCOUNT_DATA_RESPONSE_VALUE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.sendBroadcast(intent);
    }

    public void syncAccounts(Context context, String userName, String orgAuthToken) {
        this.prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();
        this.context = context;

        database = new LocalDatabase(context);

        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String serverResponse = "";
                try {
                    List<String> delete_accounts = new ArrayList<>();
                    List<String> serverAccountsGuids = new ArrayList<>();
                    String account_last_pulled_time = "";
                    // Local guids are read before the pull, so both the diff below and
                    // saveAccounts see the state at the start of this run.
                    List<String> account_list = database.getAccountGuids();

                    // With no stored value the pull time sent is "0".
                    account_last_pulled_time = prefs.getString("last_accounts_pulled_time", "0");

                    String account_response = ApiService.pullAccounts(userName, orgAuthToken, account_last_pulled_time);

                    // A non-200 status read from ApiService.lastStatusCode ends the task with an
                    // empty result and leaves the stored pull time unchanged.
                    if (!ApiService.lastStatusCode.equalsIgnoreCase("200")) {

                        return serverResponse;
                    }

                    // Bodies of 50 characters or fewer are treated as carrying no accounts.
                    if (account_response.length() <= 50) {

                        return serverResponse;
                    }

                    // From here on the response is returned even if processing fails
                    serverResponse = account_response;

                    JSONArray json_array = new JSONArray(account_response);

                    List accountData = JsonUtils.parseAccounts(account_response);

                    for (int i = 0; i < json_array.length(); i++) {
                        serverAccountsGuids.add(json_array.getJSONObject(i).getString("guid"));

                    }

                    // Example: local guids [a, b, c] and server guids [b, c, d] put only a into
                    // delete_accounts. An empty server list skips this step entirely.
                    if (serverAccountsGuids.size() > 0) {
                        for (int i = 0; i < account_list.size(); i++) {
                            if (!serverAccountsGuids.contains(account_list.get(i))) {
                                delete_accounts.add(account_list.get(i));
                            }
                        }

                        long deleted = database.markAccountsSynced(delete_accounts);

                        System.out.println("account list deleted" + deleted);

                        if (!account_response.equals("") && deleted > 0) {
                            // The pull time moves forward only when rows were affected; if the
                            // save below also reports rows it is written a second time.
                            prefsEditor.putString("last_accounts_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                        }
                    }

                    if (accountData.size() > 0) {
                        long inserted = database.saveAccounts(accountData, account_list);

                        System.out.println("account list inserted" + inserted);

                        if (!account_response.equals("") && inserted > 0) {
                            prefsEditor.putString("last_accounts_pulled_time", AppUtils.getCurrentTimestamp()).commit();
                        }
                    }

                    System.out.println("account list size" + accountData.size());

                    System.out.println("server guids  size" + serverAccountsGuids.size());

                    // Broadcast only when the response held at least one guid or one parsed
                    // account.
                    if (serverAccountsGuids.size() > 0 || accountData.size() > 0) {
                        notifyAccountsChanged();
                    }
                } catch (Exception e) {
                    // Parse failures, such as an object without "guid", land here; database steps
                    // already done stay done.
                    e.printStackTrace();

                }
                return serverResponse;
            }
        }.execute(null, null, null);
    }
}
